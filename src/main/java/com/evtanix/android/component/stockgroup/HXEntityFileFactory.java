/*
 * Encodes and decodes the store's three protobuf messages by hand with the protobuf runtime's
 * coded streams. Callers build EntityFile values and add them to an UploadRequest, whose
 * toByteArray nests each file as a length-delimited field. Downloads go the other way through
 * DownloadResponse.parseFrom, which decodes each nested file with EntityFile.parseFrom. Every
 * message is immutable once built.
 */
package com.evtanix.android.component.stockgroup;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Protobuf messages of the cloud stock-group store's upload and download:
 * <pre>
 * message EntityFile {
 *     optional bytes id = 1;     // EntityFileId, or the UTF-8 text "StockGroupCommon"
 *     optional bytes value = 2;  // EntityFileValue, EntityFileValue_YuanShuJu or StockGroupFile
 * }
 * message UploadRequest {
 *     repeated EntityFile file = 1;
 * }
 * message DownloadResponse {
 *     optional int32 code = 1;   // 200 new data, 304 not modified
 *     optional int64 version = 2;
 *     repeated EntityFile file = 3;
 * }
 * </pre>
 */
public final class HXEntityFileFactory {

    /**
     * These are protobuf wire types; a tag is the field number shifted left three bits and ORed
     * with the wire type, so field 3 length-delimited gives 3<<3|2 = 26.
     */
    private static final int WIRETYPE_VARINT = 0;
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private HXEntityFileFactory() {
    }

    public static final class EntityFile {

        private static final int ID_FIELD_NUMBER = 1;
        private static final int VALUE_FIELD_NUMBER = 2;

        private final ByteString id;
        private final ByteString value;
        /**
         * Presence flags tell an unset field apart from one set to an empty ByteString, and only
         * fields that were set are written.
         */
        private final boolean hasId;
        private final boolean hasValue;

        private EntityFile(Builder builder) {
            this.id = builder.id;
            this.value = builder.value;
            this.hasId = builder.hasId;
            this.hasValue = builder.hasValue;
        }

        /** The file id; empty when unset. */
        public ByteString getId() {
            return id;
        }

        /** The file content; empty when unset. */
        public ByteString getValue() {
            return value;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        private ByteString toByteString() {
            try {
                ByteString.Output output = ByteString.newOutput();
                CodedOutputStream coded = CodedOutputStream.newInstance(output);
                if (hasId) {
                    coded.writeBytes(ID_FIELD_NUMBER, id);
                }
                if (hasValue) {
                    coded.writeBytes(VALUE_FIELD_NUMBER, value);
                }
                // CodedOutputStream buffers internally, so without this flush the returned
                // ByteString could miss its trailing bytes.
                coded.flush();
                return output.toByteString();
            } catch (IOException e) {
                throw new IllegalStateException("writing to a ByteString threw an IOException", e);
            }
        }

        /**
         * Decodes one nested file: fields may come in any order, a repeated id or value keeps the
         * last one read, and absent fields stay empty.
         */
        private static EntityFile parseFrom(ByteString data) throws InvalidProtocolBufferException {
            CodedInputStream input = data.newCodedInput();
            Builder builder = new Builder();
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    // Field 1 counts only when it is length-delimited (tag 10); the same field
                    // number with another wire type falls through to skipField and is ignored.
                    if (tag == (ID_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setId(input.readBytes());
                    } else if (tag == (VALUE_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setValue(input.readBytes());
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
            return builder.build();
        }

        public static final class Builder {
            private ByteString id = ByteString.EMPTY;
            private ByteString value = ByteString.EMPTY;
            private boolean hasId;
            private boolean hasValue;

            private Builder() {
            }

            public Builder setId(ByteString value) {
                if (value == null) {
                    throw new NullPointerException("id");
                }
                id = value;
                hasId = true;
                return this;
            }

            public Builder setValue(ByteString value) {
                if (value == null) {
                    throw new NullPointerException("value");
                }
                this.value = value;
                hasValue = true;
                return this;
            }

            public EntityFile build() {
                return new EntityFile(this);
            }
        }
    }

    public static final class UploadRequest {

        private static final int FILE_FIELD_NUMBER = 1;

        private final List<EntityFile> files;

        private UploadRequest(List<EntityFile> files) {
            // The builder's list is copied, so files added to the same builder after build do not
            // change this request.
            this.files = Collections.unmodifiableList(new ArrayList<EntityFile>(files));
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        private ByteString toByteString() {
            try {
                ByteString.Output output = ByteString.newOutput();
                CodedOutputStream coded = CodedOutputStream.newInstance(output);
                for (EntityFile file : files) {
                    // Each file is serialized first and then written as a length-delimited field 1
                    // entry, giving one tag 10 and a length prefix per file, in list order.
                    coded.writeBytes(FILE_FIELD_NUMBER, file.toByteString());
                }
                coded.flush();
                return output.toByteString();
            } catch (IOException e) {
                throw new IllegalStateException("writing to a ByteString threw an IOException", e);
            }
        }

        public byte[] toByteArray() {
            return toByteString().toByteArray();
        }

        public static final class Builder {
            private final List<EntityFile> files = new ArrayList<EntityFile>();

            private Builder() {
            }

            /**
             * Null files are refused when added, so build and serialization never meet a null
             * entry.
             */
            public Builder addFile(EntityFile value) {
                if (value == null) {
                    throw new NullPointerException("file");
                }
                files.add(value);
                return this;
            }

            public int getFileCount() {
                return files.size();
            }

            public UploadRequest build() {
                return new UploadRequest(files);
            }
        }
    }

    public static final class DownloadResponse {

        private static final int CODE_FIELD_NUMBER = 1;
        private static final int VERSION_FIELD_NUMBER = 2;
        private static final int FILE_FIELD_NUMBER = 3;

        private final int code;
        private final long version;
        private final List<EntityFile> files;

        private DownloadResponse(int code, long version, List<EntityFile> files) {
            this.code = code;
            this.version = version;
            // parseFrom builds this list locally, so wrapping it without a copy leaves no other
            // reference that could change it.
            this.files = Collections.unmodifiableList(files);
        }

        public int getCode() {
            return code;
        }

        public long getVersion() {
            return version;
        }

        /** The files in the order they were sent; never null. */
        public List<EntityFile> getFileList() {
            return files;
        }

        public static DownloadResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            CodedInputStream input = CodedInputStream.newInstance(data);
            // These are the defaults when a field is missing: code 0 and version 0, which match
            // neither 200 nor 304, and an empty file list.
            int code = 0;
            long version = 0L;
            List<EntityFile> files = new ArrayList<EntityFile>();
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    // Code uses tag 8 and version uses tag 16, both varints; a later duplicate
                    // overwrites the earlier value.
                    if (tag == (CODE_FIELD_NUMBER << 3 | WIRETYPE_VARINT)) {
                        code = input.readInt32();
                    } else if (tag == (VERSION_FIELD_NUMBER << 3 | WIRETYPE_VARINT)) {
                        version = input.readInt64();
                    } else if (tag == (FILE_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        // Tag 26: the nested bytes are parsed at once, so one malformed file fails
                        // the whole response.
                        files.add(EntityFile.parseFrom(input.readBytes()));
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
            return new DownloadResponse(code, version, files);
        }
    }
}
