/*
 * Encodes and decodes the sort-string file's single-field protobuf record by hand. A Builder
 * collects sortstr and its presence flag, and build or parseFrom turns them into an immutable
 * EntityFileValue_YuanShuJu. toByteString writes the field back only when it was set, so a value
 * parsed from data lacking field 1 re-encodes to zero bytes. parseFrom fills two locals and calls
 * the constructor directly rather than going through the Builder.
 */
package com.evtanix.android.component.stockgroup;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf content of the sort-string file (the file whose EntityFileId has sn 0) in the cloud
 * stock-group store:
 * <pre>
 * message EntityFileValue_YuanShuJu {
 *     optional string sortstr = 1;  // group sns as upper-case hex, each followed by ','
 * }
 * </pre>
 */
public final class HXEntityFileValueYuanShuJu {

    private HXEntityFileValueYuanShuJu() {
    }

    public static final class EntityFileValue_YuanShuJu {

        private static final int SORTSTR_FIELD_NUMBER = 1;

        /**
         * Combined as 1 << 3 | 2 this gives tag 10, the only tag parseFrom reads as sortstr.
         */
        private static final int WIRETYPE_LENGTH_DELIMITED = 2;

        private final String sortstr;
        /**
         * Kept apart from sortstr so that an explicit "" is still written while an unset field is
         * not.
         */
        private final boolean hasSortstr;

        private EntityFileValue_YuanShuJu(String sortstr, boolean hasSortstr) {
            this.sortstr = sortstr;
            this.hasSortstr = hasSortstr;
        }

        /** The sort string; "" when unset. */
        public String getSortstr() {
            return sortstr;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public ByteString toByteString() {
            try {
                ByteString.Output output = ByteString.newOutput();
                CodedOutputStream coded = CodedOutputStream.newInstance(output);
                if (hasSortstr) {
                    coded.writeString(SORTSTR_FIELD_NUMBER, sortstr);
                }
                coded.flush();
                return output.toByteString();
            } catch (IOException e) {
                throw new IllegalStateException("writing to a ByteString threw an IOException", e);
            }
        }

        public static EntityFileValue_YuanShuJu parseFrom(ByteString data) throws InvalidProtocolBufferException {
            CodedInputStream input = data.newCodedInput();
            String sortstr = "";
            boolean hasSortstr = false;
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    if (tag == (SORTSTR_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        // A second field 1 in the data replaces the first.
                        sortstr = input.readBytes().toStringUtf8();
                        hasSortstr = true;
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
            return new EntityFileValue_YuanShuJu(sortstr, hasSortstr);
        }

        public static final class Builder {
            /**
             * Starts as "" and unset, so build on a fresh Builder gives a value that encodes to no
             * bytes.
             */
            private String sortstr = "";
            private boolean hasSortstr;

            private Builder() {
            }

            public Builder setSortstr(String value) {
                if (value == null) {
                    throw new NullPointerException("sortstr");
                }
                sortstr = value;
                hasSortstr = true;
                return this;
            }

            /**
             * Takes a snapshot of the Builder's fields, so later setter calls do not change values
             * already built.
             */
            public EntityFileValue_YuanShuJu build() {
                return new EntityFileValue_YuanShuJu(sortstr, hasSortstr);
            }
        }
    }
}
