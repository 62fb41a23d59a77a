/*
 * Expands a bit-flag encoded block into targetBuffer, always starting at index 0. Flag bits are
 * read most significant first. Each loop step reads a short chain of them, which either copies two
 * literal bytes, takes one new literal as the repeat byte, or writes one or more copies of the
 * current repeat byte. Flag bytes, literals and explicit run lengths share one source stream and
 * are read strictly in order through srcIndex.
 */
package unnamed;

public class Decompressor
{

    public Decompressor()
    {
    }

    /**
     * Expands a flag-bit compressed block. Each flag bit chooses between literal bytes
     * and repeats of the last literal byte. Returns maxlen.
     */
    public static final int decompress(byte srcBuffer[], int srcOffset, int targetLength, byte targetBuffer[], int maxlen)
    {
        int srcIndex = srcOffset;
        // The block starts with a flag byte and then a first literal, which becomes both target
        // byte 0 and the initial repeat byte.
        byte targetFlag = srcBuffer[srcIndex++];
        byte repeatByte = srcBuffer[srcIndex++];
        targetBuffer[0] = repeatByte;
        int targetIndex = 1;
        int bitsLeft = 8;
        int bit;
        // maxlen is compared only at the start of each step, and one step may write several bytes.
        while(targetIndex < maxlen)
        {
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            // A new flag byte is read the moment the eighth bit is used, so in the stream it sits
            // ahead of any literal bytes that the same step still reads.
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            if(bit == 0)
            {
                // two literal bytes
                targetBuffer[targetIndex++] = srcBuffer[srcIndex++];
                repeatByte = srcBuffer[srcIndex++];
                targetBuffer[targetIndex++] = repeatByte;
                continue;
            }
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            if(bit == 0)
            {
                // a new literal byte becomes the byte to repeat
                repeatByte = srcBuffer[srcIndex++];
                targetBuffer[targetIndex++] = repeatByte;
            }
            // Reached for both the 10 and 11 prefixes: 10 writes a new literal plus this copy of
            // it (2 bytes), while 11 writes only this one copy of the current repeat byte.
            targetBuffer[targetIndex++] = repeatByte;
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            // Each further 1 bit extends the run by one copy; a 0 ends the step here.
            if(bit == 0)
            {
                continue;
            }
            targetBuffer[targetIndex++] = repeatByte;
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            // When this bit is 0, one more bit decides whether a single extra copy is written, and
            // the step ends.
            if(bit == 0)
            {
                bit = targetFlag & 0x80;
                targetFlag <<= 1;
                if(--bitsLeft == 0)
                {
                    targetFlag = srcBuffer[srcIndex++];
                    bitsLeft = 8;
                }
                if(bit != 0)
                {
                    targetBuffer[targetIndex++] = repeatByte;
                }
                continue;
            }
            targetBuffer[targetIndex++] = repeatByte;
            targetBuffer[targetIndex++] = repeatByte;
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            if(bit == 0)
            {
                continue;
            }
            targetBuffer[targetIndex++] = repeatByte;
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            // longRun both adds four copies now and later enables the explicit run lengths below.
            boolean longRun = bit != 0;
            if(longRun)
            {
                targetBuffer[targetIndex++] = repeatByte;
                targetBuffer[targetIndex++] = repeatByte;
                targetBuffer[targetIndex++] = repeatByte;
                targetBuffer[targetIndex++] = repeatByte;
            }
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            // Two bits are read before either is acted on. With highBit set, two copies are
            // written, plus one if the second bit is set. With highBit clear, the second bit alone
            // adds one copy.
            int highBit = bit;
            bit = targetFlag & 0x80;
            targetFlag <<= 1;
            if(--bitsLeft == 0)
            {
                targetFlag = srcBuffer[srcIndex++];
                bitsLeft = 8;
            }
            if(highBit != 0)
            {
                targetBuffer[targetIndex++] = repeatByte;
                targetBuffer[targetIndex++] = repeatByte;
                if(bit != 0)
                {
                    targetBuffer[targetIndex++] = repeatByte;
                    if(longRun)
                    {
                        // explicit run lengths, one or two bytes each; 0x7fff means another length follows
                        int count;
                        int runLength;
                        do
                        {
                            count = srcBuffer[srcIndex++] & 0xFF;
                            if(count > 127)
                            {
                                // Lengths above 127 take two bytes, with the first byte's low
                                // seven bits as the high byte; e.g. 0x81 then 0x02 gives (1 << 8)
                                // + 2 = 258 copies.
                                count = (count - 128 << 8) + (srcBuffer[srcIndex++] & 0xFF);
                            }
                            runLength = count;
                            // Explicit runs stop at the end of targetBuffer rather than at maxlen.
                            for(; count != 0 && targetIndex < targetBuffer.length; count--)
                            {
                                targetBuffer[targetIndex++] = repeatByte;
                            }

                        } while(runLength == 0x7fff);
                    }
                }
            } else if(bit != 0)
            {
                targetBuffer[targetIndex++] = repeatByte;
            }
        }
        // The return value is always maxlen, not the count of bytes written.
        return maxlen;
    }
}
