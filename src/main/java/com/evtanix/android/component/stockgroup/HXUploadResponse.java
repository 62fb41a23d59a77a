/*
 * Decodes the upload reply's protobuf record by hand from a byte array into an immutable
 * UploadResponse; there is no builder or encoder, as only reading is supported. parseFrom walks
 * the tags, keeps the code and version it recognises and skips the rest. A field absent from the
 * data is left at 0, and there is no presence flag, so a reply without code reads as 0, not as
 * 200.
 */
package com.evtanix.android.component.stockgroup;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf reply of the cloud stock-group store to an upload:
 * <pre>
 * message UploadResponse {
 *     optional int32 code = 1;     // 200 on success
 *     optional int64 version = 2;  // the store's version after the upload
 * }
 * </pre>
 */
public final class HXUploadResponse {

    private HXUploadResponse() {
    }

    public static final class UploadResponse {

        private static final int CODE_FIELD_NUMBER = 1;
        private static final int VERSION_FIELD_NUMBER = 2;

        /**
         * Both fields are varints, so their tags are 1 << 3 | 0 = 8 for code and 2 << 3 | 0 = 16
         * for version; either field number sent with another wire type does not match and is
         * skipped.
         */
        private static final int WIRETYPE_VARINT = 0;

        private final int code;
        private final long version;

        private UploadResponse(int code, long version) {
            this.code = code;
            this.version = version;
        }

        public int getCode() {
            return code;
        }

        public long getVersion() {
            return version;
        }

        public static UploadResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream input = CodedInputStream.newInstance(data);
            int code = 0;
            long version = 0L;
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    if (tag == (CODE_FIELD_NUMBER << 3 | WIRETYPE_VARINT)) {
                        code = input.readInt32();
                    } else if (tag == (VERSION_FIELD_NUMBER << 3 | WIRETYPE_VARINT)) {
                        version = input.readInt64();
                    } else if (!input.skipField(tag)) {
                        break;
                    }
                }
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new UploadResponse(code, version);
        }
    }
}
