/*
 * Encodes and decodes by hand the protobuf record of the shared group file, whose three fields
 * carry JSON text. The fields are held as raw ByteString, filled through the Builder's byte
 * setters or by parseFrom, and turned into strings only when a getter runs, which decodes UTF-8 on
 * every call. toByteString writes back only fields marked present, in order 1 to 3, so parsing and
 * re-encoding keeps the known fields' bytes as read and drops unknown fields.
 */
package com.evtanix.android.component.stockgroup;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf content of the "StockGroupCommon" file of the cloud stock-group store, which holds the
 * order of the groups, the deleted groups and the place of the holdings group, each as JSON text:
 * <pre>
 * message StockGroupFile {
 *     optional string deleteGroupIDList = 1;  // JSON array of the encoded ids of deleted groups
 *     optional string sortGroupIDList = 2;    // JSON object, position to encoded id
 *     optional string ccgGroupLocation = 3;   // JSON object, {"position":"33"} for the holdings group
 * }
 * </pre>
 */
public final class HXStockGroupCommon {

    private HXStockGroupCommon() {
    }

    public static final class StockGroupFile {

        private static final int DELETE_GROUP_ID_LIST_FIELD_NUMBER = 1;
        private static final int SORT_GROUP_ID_LIST_FIELD_NUMBER = 2;
        private static final int CCG_GROUP_LOCATION_FIELD_NUMBER = 3;

        /**
         * Tags follow number << 3 | 2: deleteGroupIDList is 10, sortGroupIDList 18,
         * ccgGroupLocation 26.
         */
        private static final int WIRETYPE_LENGTH_DELIMITED = 2;

        /**
         * Bytes rather than String, so data read from the wire is written back unchanged; a caller
         * that reads a getter often can keep the returned string instead of decoding again.
         */
        private final ByteString deleteGroupIDList;
        private final ByteString sortGroupIDList;
        private final ByteString ccgGroupLocation;
        /**
         * Presence flags let an empty field still be written while an unset one is left out.
         */
        private final boolean hasDeleteGroupIDList;
        private final boolean hasSortGroupIDList;
        private final boolean hasCcgGroupLocation;

        private StockGroupFile(Builder builder) {
            this.deleteGroupIDList = builder.deleteGroupIDList;
            this.sortGroupIDList = builder.sortGroupIDList;
            this.ccgGroupLocation = builder.ccgGroupLocation;
            this.hasDeleteGroupIDList = builder.hasDeleteGroupIDList;
            this.hasSortGroupIDList = builder.hasSortGroupIDList;
            this.hasCcgGroupLocation = builder.hasCcgGroupLocation;
        }

        /** The deleted-groups JSON; "" when unset. */
        public String getDeleteGroupIDList() {
            // An unset field holds ByteString.EMPTY, which decodes to "".
            return deleteGroupIDList.toStringUtf8();
        }

        /** The sort JSON; "" when unset. */
        public String getSortGroupIDList() {
            return sortGroupIDList.toStringUtf8();
        }

        /** The holdings-group position JSON; "" when unset. */
        public String getCcgGroupLocation() {
            return ccgGroupLocation.toStringUtf8();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public ByteString toByteString() {
            try {
                ByteString.Output output = ByteString.newOutput();
                CodedOutputStream coded = CodedOutputStream.newInstance(output);
                if (hasDeleteGroupIDList) {
                    // writeBytes emits the bytes with a length prefix, the same wire form as a
                    // string field holding that UTF-8 text.
                    coded.writeBytes(DELETE_GROUP_ID_LIST_FIELD_NUMBER, deleteGroupIDList);
                }
                if (hasSortGroupIDList) {
                    coded.writeBytes(SORT_GROUP_ID_LIST_FIELD_NUMBER, sortGroupIDList);
                }
                if (hasCcgGroupLocation) {
                    coded.writeBytes(CCG_GROUP_LOCATION_FIELD_NUMBER, ccgGroupLocation);
                }
                coded.flush();
                return output.toByteString();
            } catch (IOException e) {
                throw new IllegalStateException("writing to a ByteString threw an IOException", e);
            }
        }

        public static StockGroupFile parseFrom(ByteString data) throws InvalidProtocolBufferException {
            CodedInputStream input = data.newCodedInput();
            Builder builder = new Builder();
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    if (tag == (DELETE_GROUP_ID_LIST_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        // No UTF-8 check or decoding happens while parsing; the bytes go to the
                        // Builder as read and text appears only in the getters.
                        builder.setDeleteGroupIDListBytes(input.readBytes());
                    } else if (tag == (SORT_GROUP_ID_LIST_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setSortGroupIDListBytes(input.readBytes());
                    } else if (tag == (CCG_GROUP_LOCATION_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setCcgGroupLocationBytes(input.readBytes());
                    } else if (!input.skipField(tag)) {
                        break;
                    }
                }
                // Throws InvalidProtocolBufferException unless input ended at tag 0.
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static final class Builder {
            private ByteString deleteGroupIDList = ByteString.EMPTY;
            private ByteString sortGroupIDList = ByteString.EMPTY;
            private ByteString ccgGroupLocation = ByteString.EMPTY;
            private boolean hasDeleteGroupIDList;
            private boolean hasSortGroupIDList;
            private boolean hasCcgGroupLocation;

            private Builder() {
            }

            /**
             * Takes bytes, not text, so a caller holding the JSON as a String encodes it to UTF-8
             * first; passing ByteString.EMPTY still marks the field present and it is written as
             * an empty field.
             */
            public Builder setDeleteGroupIDListBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException("deleteGroupIDList");
                }
                deleteGroupIDList = value;
                hasDeleteGroupIDList = true;
                return this;
            }

            public Builder setSortGroupIDListBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException("sortGroupIDList");
                }
                sortGroupIDList = value;
                hasSortGroupIDList = true;
                return this;
            }

            public Builder setCcgGroupLocationBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException("ccgGroupLocation");
                }
                ccgGroupLocation = value;
                hasCcgGroupLocation = true;
                return this;
            }

            /**
             * The constructor copies the Builder's current fields, so the Builder can be reused
             * without touching built values.
             */
            public StockGroupFile build() {
                return new StockGroupFile(this);
            }
        }
    }
}
