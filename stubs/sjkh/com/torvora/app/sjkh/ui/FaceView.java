package com.torvora.app.sjkh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the CRH account-opening SDK's face overlay: draws the camera's face rectangles
 * (camera coordinates -1000..1000 mapped onto the view, mirrored for the front camera).
 */
public class FaceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera.Face[] faces;
    private Handler handler;

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setFaces(Camera.Face[] faces) {
        this.faces = faces;
        invalidate();
    }

    public Camera.Face[] getFaces() {
        return faces;
    }

    public void clearFaces() {
        faces = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (faces == null) {
            return;
        }
        float w = getWidth(), h = getHeight();
        for (Camera.Face face : faces) {
            RectF r = new RectF((1000 - face.rect.right) * w / 2000f, (face.rect.top + 1000) * h / 2000f,
                    (1000 - face.rect.left) * w / 2000f, (face.rect.bottom + 1000) * h / 2000f);
            canvas.drawRect(r, paint);
        }
    }
}
