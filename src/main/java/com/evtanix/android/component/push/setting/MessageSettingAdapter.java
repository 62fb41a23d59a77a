/*
 * Shows message-push settings as a list of switch rows, with an extra master row that setData
 * inserts at index 0. The other rows' switches are enabled only while the master is on. Each
 * toggle writes 1 or 0 into that row's model and reports the model to the listener. The adapter
 * and its listener share the same model objects, so closeAll's changes are visible to the caller,
 * which must refresh the view afterwards.
 */
package com.evtanix.android.component.push.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButtonNew;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * 消息推送设置adapter
 */
public class MessageSettingAdapter extends RecyclerView.Adapter<MessageSettingAdapter.ViewHolder> {

    public Context context;
    public List<MessageSettingModel> data;
    public SettingChangedListener listener;

    public MessageSettingAdapter(Context context) {
        this.context = context;
    }

    public MessageSettingAdapter setListener(SettingChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getItemCount() {
        // Zero before setData runs, which also makes isMasterOpen false.
        return data == null ? 0 : data.size();
    }

    public void setData(List<MessageSettingModel> data) {
        //在列表头部增加一个总开关, 只要有一项开启则总开关为开启状态
        MessageSettingModel master = new MessageSettingModel("开启消息提醒功能",
                "若关闭，程序运行时将不再弹出消息提醒");
        // The master ends up 1 if any item is 1; otherwise it takes the last item's value. For
        // example, [0,1,0] stops at the 1, and [0,0] gives 0. With an empty list the master keeps
        // the model's own default.
        for (MessageSettingModel messageSettingModel : data) {
            master.shielded = messageSettingModel.shielded;
            if (messageSettingModel.shielded == 1) break;
        }
        // Inserts into the caller's list itself, so that list gains the master row too.
        data.add(0, master);

        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSetting;
        public HXSwitchButtonNew switchButton;
        public TextView tvSubSetting;
        public View lineBottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSetting = itemView.findViewById(R.id.tv_setting);
            switchButton = itemView.findViewById(R.id.switch_button);
            tvSubSetting = itemView.findViewById(R.id.tv_sub_setting);
            lineBottom = itemView.findViewById(R.id.line_bottom);

        }
    }

    @NonNull
    @Override
    public MessageSettingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.view_message_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageSettingAdapter.ViewHolder holder, int position) {
        holder.tvSetting.setText(data.get(position).fname);
        holder.tvSubSetting.setText(data.get(position).desc);

        // Row 0 always stays usable so the master can be switched back on. The other rows are
        // greyed out and shown unchecked while the master is off, without changing their stored
        // values.
        if (isMasterOpen() || position == 0) {
            holder.switchButton.setEnabled(true);
            holder.switchButton.setChecked(data.get(position).shielded == 1);

        } else {
            holder.switchButton.setEnabled(false);
            holder.switchButton.setChecked(false);
        }

        // Writes 1 for checked and 0 for unchecked straight into the shared model before notifying
        // the listener.
        holder.switchButton.setOnChangedListener((hxsbn, checkState) -> {

            MessageSettingModel messageSettingModel = data.get(position);
            messageSettingModel.shielded = checkState ? 1 : 0;

            if (listener != null) {
                listener.settingChanged(messageSettingModel);
            }
        });


        holder.tvSetting.setTextColor(ThemeManager.getColor(context, R.color.message_setting_title));
        holder.tvSubSetting.setTextColor(ThemeManager.getColor(context, R.color.message_setting_sub_title));
        holder.lineBottom.setBackgroundColor(ThemeManager.getColor(context, R.color.gray_EEEEEE));
    }

    private boolean isMasterOpen() {
        return getItemCount() > 0 && data.get(0).shielded == 1;
    }

    public interface SettingChangedListener {
        void settingChanged(MessageSettingModel messageSettingModel);
    }

    /**
     * Only edits the models and does not refresh any rows, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void closeAll() {
        if (getItemCount() > 0) {
            for (MessageSettingModel messageSettingModel : data) {
                messageSettingModel.shielded = 0;
            }
        }
    }
}
