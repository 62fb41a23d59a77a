/*
 * Encodes and decodes one stock group's protobuf record by hand with CodedOutputStream and
 * CodedInputStream. Callers fill a Builder from newBuilder, whose setters each store a string and
 * mark it present, and build copies those values and flags into an immutable EntityFileValue.
 * toByteString writes only the present fields, in field order 1, 2, 3. parseFrom reads bytes back
 * through the same Builder, so a parsed value re-encodes to the known fields it contained; unknown
 * fields are skipped, not kept.
 */
package com.evtanix.android.component.stockgroup;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf message that holds one stock group in the cloud stock-group store:
 * <pre>
 * message EntityFileValue {
 *     optional string ln = 1;       // group name, Base64 of its UTF-8 bytes
 *     optional string context = 2;  // stocks: "code1|code2|,market1|market2|"
 *     optional string xn = 3;       // query of a dynamic group, Base64 of its UTF-8 bytes
 * }
 * </pre>
 */
public final class HXEntityFileValue {

    private HXEntityFileValue() {
    }

    public static final class EntityFileValue {

        private static final int LN_FIELD_NUMBER = 1;
        private static final int CONTEXT_FIELD_NUMBER = 2;
        private static final int XN_FIELD_NUMBER = 3;

        /**
         * Wire type 2 marks a length-prefixed field, and number << 3 | 2 gives the tag parseFrom
         * compares against: ln is 1 << 3 | 2 = 10, context 18, xn 26.
         */
        private static final int WIRETYPE_LENGTH_DELIMITED = 2;

        private final String ln;
        private final String context;
        private final String xn;
        /**
         * Presence flags kept apart from the strings let a field set to "" still be written, while
         * a field never set is left out of the encoding.
         */
        private final boolean hasLn;
        private final boolean hasContext;
        private final boolean hasXn;

        private EntityFileValue(Builder builder) {
            this.ln = builder.ln;
            this.context = builder.context;
            this.xn = builder.xn;
            this.hasLn = builder.hasLn;
            this.hasContext = builder.hasContext;
            this.hasXn = builder.hasXn;
        }

        /** The group name as stored (Base64); "" when unset. */
        public String getLn() {
            return ln;
        }

        /** The stock list text; "" when unset. */
        public String getContext() {
            return context;
        }

        /** The query as stored (Base64); "" when unset. */
        public String getXn() {
            return xn;
        }

        /**
         * Only xn exposes its presence flag, so for ln and context an explicit "" cannot be told
         * apart from an unset field through this class.
         */
        public boolean hasXn() {
            return hasXn;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public ByteString toByteString() {
            try {
                ByteString.Output output = ByteString.newOutput();
                CodedOutputStream coded = CodedOutputStream.newInstance(output);
                if (hasLn) {
                    coded.writeString(LN_FIELD_NUMBER, ln);
                }
                if (hasContext) {
                    coded.writeString(CONTEXT_FIELD_NUMBER, context);
                }
                if (hasXn) {
                    coded.writeString(XN_FIELD_NUMBER, xn);
                }
                // flush pushes the coded stream's internal buffer into output; without it
                // toByteString could return fewer bytes than were written.
                coded.flush();
                return output.toByteString();
            } catch (IOException e) {
                throw new IllegalStateException("writing to a ByteString threw an IOException", e);
            }
        }

        public static EntityFileValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            CodedInputStream input = data.newCodedInput();
            Builder builder = new Builder();
            try {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        break;
                    }
                    if (tag == (LN_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setLn(input.readBytes().toStringUtf8());
                    } else if (tag == (CONTEXT_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setContext(input.readBytes().toStringUtf8());
                    } else if (tag == (XN_FIELD_NUMBER << 3 | WIRETYPE_LENGTH_DELIMITED)) {
                        builder.setXn(input.readBytes().toStringUtf8());
                    } else if (!input.skipField(tag)) {
                        break;
                    }
                }
                // Throws InvalidProtocolBufferException unless the loop ended on tag 0, the real
                // end of input, rather than on a stray end-group tag.
                input.checkLastTagWas(0);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return builder.build();
        }

        public static final class Builder {
            /**
             * Fields start as "" with presence false, so a fresh Builder builds an empty value
             * that encodes to zero bytes.
             */
            private String ln = "";
            private String context = "";
            private String xn = "";
            private boolean hasLn;
            private boolean hasContext;
            private boolean hasXn;

            private Builder() {
            }

            public Builder setLn(String value) {
                if (value == null) {
                    throw new NullPointerException("ln");
                }
                ln = value;
                hasLn = true;
                return this;
            }

            public Builder setContext(String value) {
                if (value == null) {
                    throw new NullPointerException("context");
                }
                context = value;
                hasContext = true;
                return this;
            }

            public Builder setXn(String value) {
                if (value == null) {
                    throw new NullPointerException("xn");
                }
                xn = value;
                hasXn = true;
                return this;
            }

            public EntityFileValue build() {
                // The constructor copies the current fields, so the Builder can be changed and
                // built again without affecting values already built.
                return new EntityFileValue(this);
            }
        }
    }
}
