/*
 * Encodes and decodes the one-field message that names a stored file by its group sn. The builder
 * records whether sn was set, and the message writes field 1 only in that case, so an EntityFileId
 * built without setSn serializes to an empty ByteString. Both parseFrom overloads feed a shared
 * decoder that restores that presence flag.
 */
package com.evtanix.android.component.stockgroup;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf message that names one file of the cloud stock-group store:
 * <pre>
 * message EntityFileId {
 *     optional int32 sn = 1;   // group sn; 0 names the sort-string file
 * }
 * </pre>
 * For sns below 128 the encoding is the two bytes '\b' and the sn, which is how group ids are
 * written in the sort and delete JSON of the store.
 */
public final class HXEntityFileId {

    private HXEntityFileId() {
    }

    public static final class EntityFileId {

        private static final int SN_FIELD_NUMBER = 1;

        private final int sn;
        /**
         * Presence is kept apart from the value so that sn 0, the sort-string file, still encodes
         * as two bytes and not as none.
         */
        private final boolean hasSn;

        private EntityFileId(int sn, boolean hasSn) {
            this.sn = sn;
            this.hasSn = hasSn;
        }

        public int getSn() {
            return sn;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public ByteString toByteString() {
            try {
                ByteString.Output output = ByteString.newOutput();
                CodedOutputStream coded = CodedOutputStream.newInstance(output);
                if (hasSn) {
                    // The tag is 1<<3|0 = 8, the '\b' byte, followed by sn as a varint: sn 5 gives
                    // 08 05, sn 200 gives 08 C8 01, and a negative sn takes ten varint bytes.
                    coded.writeInt32(SN_FIELD_NUMBER, sn);
                }
                coded.flush();
                return output.toByteString();
            } catch (IOException e) {
                throw new IllegalStateException("writing to a ByteString threw an IOException", e);
            }
        }

        public static EntityFileId parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(data.newCodedInput());
        }

        public static EntityFileId parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(CodedInputStream.newInstance(data));
        }

        private static EntityFileId parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            int sn = 0;
            boolean hasSn = false;
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    // Only the varint form of field 1 (tag 8) sets sn; a duplicate keeps the last
                    // value, and other tags are skipped.
                    if (tag == (SN_FIELD_NUMBER << 3)) {
                        sn = input.readInt32();
                        hasSn = true;
                    } else if (!input.skipField(tag)) {
                        break;
                    }
                }
                // Rejects input whose loop stopped on an end-group tag before reaching the end of
                // the data.
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return new EntityFileId(sn, hasSn);
        }

        public static final class Builder {
            private int sn;
            private boolean hasSn;

            private Builder() {
            }

            public Builder setSn(int value) {
                sn = value;
                hasSn = true;
                return this;
            }

            public EntityFileId build() {
                return new EntityFileId(sn, hasSn);
            }
        }
    }
}
