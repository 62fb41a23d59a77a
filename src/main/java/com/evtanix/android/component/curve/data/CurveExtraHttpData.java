/*
 * Wraps a SparseArray of values with an int type tag, so callers can read the data only when the
 * tag matches. Because SparseArray is not Serializable, writeObject and readObject stream it by
 * hand as a size followed by key and value pairs.
 */
package com.evtanix.android.component.curve.data;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CurveExtraHttpData implements Serializable {

    /**
     * 0 unless set by the two-argument constructor or setType.
     */
    public int type = 0;
    public SparseArray<Object> sparseData;

    public CurveExtraHttpData(SparseArray<Object> sparseData) {
        this.sparseData = sparseData;
    }
    
    public CurveExtraHttpData(int type, SparseArray<Object> sparseData) {
        this.type = type;
        this.sparseData = sparseData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A type mismatch and a null array both yield null, so null alone does not tell the two cases
     * apart.
     */
    public SparseArray<Object> getDataIfType(int type) {
        if (this.type == type) {
            return sparseData;
        }
        return null;
    }
    
    public Object getValueIfType(int type, int key) {
        if (this.type == type && sparseData != null) {
            return sparseData.get(key);
        }
        return null;
    }

    public Object getValue(int key) {
        if (sparseData != null) {
            return sparseData.get(key);
        }
        return null;
    }

    /**
     * The field slot is written as null and the entries follow: size -1 marks a null array,
     * otherwise each key then its value, which must itself be serializable.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("type", type);
        fields.put("sparseData", null);
        out.writeFields();
        int size = sparseData == null ? -1 : sparseData.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            out.writeInt(sparseData.keyAt(i));
            out.writeObject(sparseData.valueAt(i));
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int size = in.readInt();
        // A size of -1 leaves sparseData null. keyAt returned keys in ascending order, so append
        // rebuilds the array sorted without searching.
        if (size >= 0) {
            sparseData = new SparseArray<>(size);
            for (int i = 0; i < size; i++) {
                sparseData.append(in.readInt(), in.readObject());
            }
        }
    }

}
