/*
 * Groups twelve handler objects with a flat set of 195 public int fields. Each handler is built
 * during field initialization with a reference to this block and a null second argument, so the
 * handlers exist as soon as the block is constructed and see every int at its default of zero. The
 * class declares no methods, so all reads and writes of the ints happen through direct field
 * access from other classes.
 */
package unnamed;

public final class CounterBlock {
    /**
     * Twelve handlers, indexed 0 to 11 in declaration order, so handlers[0] is the FirstHandler
     * and handlers[11] the TwelfthHandler; each gets this block as its first argument and null as
     * its second. The array is public and not final, so callers may replace the whole array or
     * single entries.
     */
    public HandlerBase[] handlers = {
            new FirstHandler(this, null), new SecondHandler(this, null), new ThirdHandler(this, null),
            new FourthHandler(this, null), new FifthHandler(this, null), new SixthHandler(this, null),
            new SeventhHandler(this, null), new EighthHandler(this, null), new NinthHandler(this, null),
            new TenthHandler(this, null), new EleventhHandler(this, null), new TwelfthHandler(this, null)
    };

    /**
     * Uppercase groups A through M each have four ints, a base value plus suffixes 0, 1 and 2; 13
     * letters times 4 gives 52 fields.
     */
    public int valueA;
    public int valueA0;
    public int valueA1;
    public int valueA2;
    public int valueB;
    public int valueB0;
    public int valueB1;
    public int valueB2;
    public int valueC;
    public int valueC0;
    public int valueC1;
    public int valueC2;
    public int valueD;
    public int valueD0;
    public int valueD1;
    public int valueD2;
    public int valueE;
    public int valueE0;
    public int valueE1;
    public int valueE2;
    public int valueF;
    public int valueF0;
    public int valueF1;
    public int valueF2;
    public int valueG;
    public int valueG0;
    public int valueG1;
    public int valueG2;
    public int valueH;
    public int valueH0;
    public int valueH1;
    public int valueH2;
    public int valueI;
    public int valueI0;
    public int valueI1;
    public int valueI2;
    public int valueJ;
    public int valueJ0;
    public int valueJ1;
    public int valueJ2;
    public int valueK;
    public int valueK0;
    public int valueK1;
    public int valueK2;
    public int valueL;
    public int valueL0;
    public int valueL1;
    public int valueL2;
    public int valueM;
    public int valueM0;
    public int valueM1;
    public int valueM2;
    /**
     * From N onward the uppercase groups drop the 2 suffix, so N through Z hold three ints each,
     * 13 letters times 3 giving 39 fields.
     */
    public int valueN;
    public int valueN0;
    public int valueN1;
    public int valueO;
    public int valueO0;
    public int valueO1;
    public int valueP;
    public int valueP0;
    public int valueP1;
    public int valueQ;
    public int valueQ0;
    public int valueQ1;
    public int valueR;
    public int valueR0;
    public int valueR1;
    public int valueS;
    public int valueS0;
    public int valueS1;
    public int valueT;
    public int valueT0;
    public int valueT1;
    public int valueU;
    public int valueU0;
    public int valueU1;
    public int valueV;
    public int valueV0;
    public int valueV1;
    public int valueW;
    public int valueW0;
    public int valueW1;
    public int valueX;
    public int valueX0;
    public int valueX1;
    public int valueY;
    public int valueY0;
    public int valueY1;
    public int valueZ;
    public int valueZ0;
    public int valueZ1;
    /**
     * Lowercase groups a through z return to four ints each, 26 times 4 giving 104 fields, so the
     * block holds 52 plus 39 plus 104, or 195 ints in all.
     */
    public int valueSmallA;
    public int valueSmallA0;
    public int valueSmallA1;
    public int valueSmallA2;
    public int valueSmallB;
    public int valueSmallB0;
    public int valueSmallB1;
    public int valueSmallB2;
    public int valueSmallC;
    public int valueSmallC0;
    public int valueSmallC1;
    public int valueSmallC2;
    public int valueSmallD;
    public int valueSmallD0;
    public int valueSmallD1;
    public int valueSmallD2;
    public int valueSmallE;
    public int valueSmallE0;
    public int valueSmallE1;
    public int valueSmallE2;
    public int valueSmallF;
    public int valueSmallF0;
    public int valueSmallF1;
    public int valueSmallF2;
    public int valueSmallG;
    public int valueSmallG0;
    public int valueSmallG1;
    public int valueSmallG2;
    public int valueSmallH;
    public int valueSmallH0;
    public int valueSmallH1;
    public int valueSmallH2;
    public int valueSmallI;
    public int valueSmallI0;
    public int valueSmallI1;
    public int valueSmallI2;
    public int valueSmallJ;
    public int valueSmallJ0;
    public int valueSmallJ1;
    public int valueSmallJ2;
    public int valueSmallK;
    public int valueSmallK0;
    public int valueSmallK1;
    public int valueSmallK2;
    public int valueSmallL;
    public int valueSmallL0;
    public int valueSmallL1;
    public int valueSmallL2;
    /**
     * These are plain ints without volatile or synchronization, so a write from one thread is not
     * guaranteed visible to another without outside locking, and adding 1 to Integer.MAX_VALUE
     * wraps to Integer.MIN_VALUE.
     */
    public int valueSmallM;
    public int valueSmallM0;
    public int valueSmallM1;
    public int valueSmallM2;
    public int valueSmallN;
    public int valueSmallN0;
    public int valueSmallN1;
    public int valueSmallN2;
    public int valueSmallO;
    public int valueSmallO0;
    public int valueSmallO1;
    public int valueSmallO2;
    public int valueSmallP;
    public int valueSmallP0;
    public int valueSmallP1;
    public int valueSmallP2;
    public int valueSmallQ;
    public int valueSmallQ0;
    public int valueSmallQ1;
    public int valueSmallQ2;
    public int valueSmallR;
    public int valueSmallR0;
    public int valueSmallR1;
    public int valueSmallR2;
    public int valueSmallS;
    public int valueSmallS0;
    public int valueSmallS1;
    public int valueSmallS2;
    public int valueSmallT;
    public int valueSmallT0;
    public int valueSmallT1;
    public int valueSmallT2;
    public int valueSmallU;
    public int valueSmallU0;
    public int valueSmallU1;
    public int valueSmallU2;
    public int valueSmallV;
    public int valueSmallV0;
    public int valueSmallV1;
    public int valueSmallV2;
    public int valueSmallW;
    public int valueSmallW0;
    public int valueSmallW1;
    public int valueSmallW2;
    public int valueSmallX;
    public int valueSmallX0;
    public int valueSmallX1;
    public int valueSmallX2;
    public int valueSmallY;
    public int valueSmallY0;
    public int valueSmallY1;
    public int valueSmallY2;
    public int valueSmallZ;
    public int valueSmallZ0;
    public int valueSmallZ1;
    /**
     * Last of the 195 ints; since each field is reached by name rather than by index, a new group
     * needs only new declarations and no resizing.
     */
    public int valueSmallZ2;
}
