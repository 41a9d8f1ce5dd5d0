/*
 * Pairs forty-two int arrays with int constants, each constant giving one position inside one
 * array. A reader combines an array with a position to get a single id; for example,
 * styleableFifth[styleableFifthIndex3] yields 2130968701. The class has no methods, and the order
 * in which fields are declared does not affect any lookup. Each position constant is a
 * compile-time constant that javac copies into the reading classes. Each array is a single object,
 * built when the class initialises and shared by every reader. Positions follow each array's
 * current order, so an edit to an array must be matched by edits to its position constants, and
 * every reader must be recompiled.
 */
package app.resources2;

/**
 * Attribute id arrays of styleables, and the position of each attribute within its array.
 */
public final class StyleableIds {
  /**
   * Each array lists its ids in strictly ascending order with no repeats; this holds for all
   * forty-two. Inserting an id shifts every later position by one, so any position constant for
   * that array past the insert point then names a different id. This array has eight entries, and
   * styleableFirstIndex0 to styleableFirstIndex7 cover positions 0 to 7.
   */
  public static final int[] styleableFirst = { 16842964, 16843919, 16844096, 2130968966, 2130968991, 2130969208, 2130969209, 2130969537 };

  /**
   * Two entries; styleableSecondIndex0 and styleableSecondIndex1 are the only valid positions.
   */
  public static final int[] styleableSecond = { 2130969206, 2130969207 };

  /**
   * Seven entries, with a constant for every position from 0 to 6.
   */
  public static final int[] styleableThird = { 2130968680, 2130968690, 2130968692, 2130969077, 2130969283, 2130969341, 2130969720 };

  /**
   * A single entry, so 0 is the only valid position, and it is the one styleableFourthIndex0
   * gives.
   */
  public static final int[] styleableFourth = { 2130969108 };

  /**
   * Eighteen entries. The constants cover positions 0 to 16, so the last entry, 2130969471 at
   * position 17, has no named position.
   */
  public static final int[] styleableFifth = { 16843039, 16843840, 2130968688, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968707, 2130968708, 2130968709, 2130969054, 2130969352, 2130969354, 2130969355, 2130969358, 2130969468, 2130969471 };

  /**
   * Thirteen entries, but only one position has a constant: styleableSixthIndex3 reads 2130968753,
   * the fourth entry.
   */
  public static final int[] styleableSixth = { 16843071, 16843072, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968854, 2130968855, 2130968857, 2130968858, 2130968860 };

  /**
   * Forty-two entries, valid positions 0 to 41. Every position has a constant except 38, which
   * holds 2130969471. For example, styleableSeventhIndex41 reads the last entry, 2130969620, and
   * any value of 42 or more would throw ArrayIndexOutOfBoundsException.
   */
  public static final int[] styleableSeventh = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968767, 2130968768, 2130968771, 2130968772, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968783, 2130968784, 2130968789, 2130968790, 2130968791, 2130968793, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968980, 2130969066, 2130969080, 2130969084, 2130969444, 2130969468, 2130969471, 2130969485, 2130969616, 2130969620 };

  /**
   * Seven entries, with constants for positions 0 through 6.
   */
  public static final int[] styleableEighth = { 2130968766, 2130968785, 2130968786, 2130968787, 2130969466, 2130969501, 2130969502 };

  public static final int[] styleableNinth = { 2130968798, 2130968801 };

  /**
   * Three entries. The id at position 1, 2130969275, is also the only entry of
   * styleableThirtySecond, where it sits at position 0, so a position is only meaningful together
   * with its own array.
   */
  public static final int[] styleableTenth = { 2130968799, 2130969275, 2130969467 };

  /**
   * Twenty entries, and each position from 0 to 19 has a constant.
   */
  public static final int[] styleableEleventh = { 2130968813, 2130968814, 2130968861, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969002, 2130969049, 2130969286, 2130969451, 2130969453, 2130969538, 2130969642, 2130969644, 2130969645, 2130969659 };

  public static final int[] styleableTwelfth = { 2130969150, 2130969151 };

  public static final int[] styleableThirteenth = { 2130968699, 2130968700 };

  /**
   * Seventeen entries. The constants cover positions 0 to 12, 15 and 16; positions 13 and 14,
   * which hold 2130969468 and 2130969471, have none.
   */
  public static final int[] styleableFourteenth = { 16842766, 2130968688, 2130968689, 2130968712, 2130968966, 2130968980, 2130969008, 2130969009, 2130969066, 2130969078, 2130969285, 2130969395, 2130969444, 2130969468, 2130969471, 2130969485, 2130969714 };

  /**
   * The one id here, 2130968699, is also the first entry of styleableThirteenth, but the two
   * arrays are separate objects.
   */
  public static final int[] styleableFifteenth = { 2130968699 };

  public static final int[] styleableSixteenth = { 2130969122, 2130969212 };

  public static final int[] styleableSeventeenth = { 16843017, 16843264, 2130969050 };

  public static final int[] styleableEighteenth = { 16843296 };

  /**
   * Twenty-one entries. The constants cover 0 to 16, 19 and 20; positions 17 and 18 hold
   * 2130969468 and 2130969471 and have no constant.
   */
  public static final int[] styleableNineteenth = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968688, 2130968689, 2130968871, 2130968966, 2130969079, 2130969081, 2130969082, 2130969083, 2130969085, 2130969086, 2130969444, 2130969468, 2130969471, 2130969540, 2130969541 };

  public static final int[] styleableTwentieth = { 2130968765, 2130969466, 2130969502 };

  /**
   * Ten entries. The constants cover positions 1 to 4 and 6 to 9, so 16843277 at position 0 and
   * 2130969338 at position 5 have no named position.
   */
  public static final int[] styleableTwentyFirst = { 16843277, 2130968914, 2130968915, 2130968916, 2130968917, 2130969338, 2130969431, 2130969740, 2130969741, 2130969742 };

  /**
   * Ten entries, each with a constant from styleableTwentySecondIndex0 to
   * styleableTwentySecondIndex9.
   */
  public static final int[] styleableTwentySecond = { 16843191, 16843192, 16843193, 16843194, 2130969106, 2130969115, 2130969116, 2130969123, 2130969124, 2130969128 };

  /**
   * Twelve entries. The constants cover positions 0 to 6, 10 and 11; positions 7, 8 and 9
   * (2130969444, 2130969468, 2130969471) have none.
   */
  public static final int[] styleableTwentyThird = { 16843237, 2130968755, 2130968767, 2130968769, 2130968770, 2130968771, 2130969444, 2130969468, 2130969471, 2130969533, 2130969540, 2130969541 };

  public static final int[] styleableTwentyFourth = { 2130968743, 2130969715 };

  /**
   * Holds the same two ids in the same order as styleableTwentyFourth, but as a separate array
   * object. Arrays.equals on the two returns true, while == returns false, and writing an element
   * of one leaves the other unchanged.
   */
  public static final int[] styleableTwentyFifth = { 2130968743, 2130969715 };

  /**
   * Here 2130969468 and 2130969471 sit at positions 0 and 1, while in styleableFortyFirst the same
   * ids sit at 55 and 56. A position constant cannot be reused across arrays even when the ids
   * match.
   */
  public static final int[] styleableTwentySixth = { 2130969468, 2130969471 };

  public static final int[] styleableTwentySeventh = { 16843958, 16844159, 2130969211 };

  /**
   * Shares its last two ids, at positions 1 and 2, with styleableTwentySeventh and differs only at
   * position 0.
   */
  public static final int[] styleableTwentyEighth = { 16842804, 16844159, 2130969211 };

  public static final int[] styleableTwentyNinth = { 2130969332, 2130969545, 2130969643 };

  /**
   * Eleven entries, with a constant for every position from 0 to 10.
   */
  public static final int[] styleableThirtieth = { 2130968688, 2130968966, 2130969105, 2130969110, 2130969111, 2130969114, 2130969126, 2130969127, 2130969128, 2130969136, 2130969290 };

  /**
   * Twenty-three entries. The constants cover positions 0 to 20; positions 21 and 22, holding
   * 2130969468 and 2130969471, have none.
   */
  public static final int[] styleableThirtyFirst = { 16842964, 16842973, 16843039, 2130968966, 2130969059, 2130969105, 2130969107, 2130969109, 2130969110, 2130969111, 2130969112, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969125, 2130969128, 2130969290, 2130969468, 2130969471 };

  public static final int[] styleableThirtySecond = { 2130969275 };

  public static final int[] styleableThirtyThird = { 2130969100 };

  public static final int[] styleableThirtyFourth = { 2130968706 };

  /**
   * Ten entries, positions 0 to 9, each with a constant.
   */
  public static final int[] styleableThirtyFifth = { 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876 };

  /**
   * Eight entries, positions 0 to 7, each with a constant.
   */
  public static final int[] styleableThirtySixth = { 16843039, 2130968646, 2130968661, 2130968685, 2130968688, 2130968689, 2130968966, 2130969281 };

  /**
   * Its single id, 2130969715, is also the second entry of styleableTwentyFourth and
   * styleableTwentyFifth.
   */
  public static final int[] styleableThirtySeventh = { 2130969715 };

  /**
   * Twenty-six entries, with constants for all positions 0 to 25. Positions 0 to 22 hold
   * 2130969559 plus the position, so 22 holds 2130969581. The run then skips one value, so
   * position 23 holds 2130969583 and position 25 holds 2130969585.
   */
  public static final int[] styleableThirtyEighth = { 2130969559, 2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969583, 2130969584, 2130969585 };

  /**
   * Sixteen entries. The constants cover positions 0 to 10, 12 and 14; positions 11, 13 and 15
   * have none.
   */
  public static final int[] styleableThirtyNinth = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969038, 2130969047, 2130969591, 2130969619 };

  public static final int[] styleableFortieth = { 2130969617 };

  /**
   * Sixty-five entries, valid positions 0 to 64. The constants cover 0 to 54 and 57 to 64;
   * positions 55 and 56, holding 2130969468 and 2130969471, have none. Position 64 holds the last
   * id, 2130969551.
   */
  public static final int[] styleableFortyFirst = { 16842766, 16842906, 16843039, 16843071, 16843088, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968877, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968982, 2130968983, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968992, 2130969061, 2130969062, 2130969063, 2130969064, 2130969071, 2130969072, 2130969073, 2130969074, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969375, 2130969376, 2130969377, 2130969391, 2130969392, 2130969393, 2130969468, 2130969471, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969549, 2130969550, 2130969551 };

  /**
   * Three entries, each with a constant for positions 0 to 2.
   */
  public static final int[] styleableFortySecond = { 16842804, 2130968978, 2130968979 };

  /**
   * Each Index constant is a plain position, valid only within the bounds of its own array. The
   * compiler does not tie it to any array. For instance, styleableFifth[3] is 2130968701, and the
   * same value 3 used with styleableFourteenth reads 2130968712 without any error. Declarations of
   * constants for different arrays are interleaved, and that order has no effect.
   */
  public static final int styleableFifthIndex3 = 3;

  /**
   * Reads position 35 of styleableSeventh, which holds 2130969080; the array's valid range is 0 to
   * 41.
   */
  public static final int styleableSeventhIndex35 = 35;

  /**
   * Holds the same value as styleableFifthIndex3, so the two are interchangeable to the compiler;
   * with styleableFourteenth, position 3 yields 2130968712.
   */
  public static final int styleableFourteenthIndex3 = 3;

  /**
   * Position 6 of styleableTwentyFirst holds 2130969431.
   */
  public static final int styleableTwentyFirstIndex6 = 6;

  /**
   * Position 5 of styleableThirtieth holds 2130969114.
   */
  public static final int styleableThirtiethIndex5 = 5;

  /**
   * Position 6 of styleableThirtySixth holds 2130968966.
   */
  public static final int styleableThirtySixthIndex6 = 6;

  /**
   * Position 4 of styleableFortyFirst holds 16843088.
   */
  public static final int styleableFortyFirstIndex4 = 4;

  /**
   * Position 58 of styleableFortyFirst holds 2130969525. This value would throw
   * ArrayIndexOutOfBoundsException with any other array here, since the next longest,
   * styleableSeventh, has only 42 entries.
   */
  public static final int styleableFortyFirstIndex58 = 58;

  public static final int styleableFifthIndex4 = 4;

  public static final int styleableSeventhIndex36 = 36;

  public static final int styleableFourteenthIndex4 = 4;

  public static final int styleableTwentyFirstIndex7 = 7;

  public static final int styleableThirtiethIndex6 = 6;

  public static final int styleableThirtySixthIndex7 = 7;

  public static final int styleableFortyFirstIndex5 = 5;

  public static final int styleableFortyFirstIndex59 = 59;

  public static final int styleableFifthIndex5 = 5;

  public static final int styleableSeventhIndex37 = 37;

  public static final int styleableFourteenthIndex5 = 5;

  public static final int styleableTwentyFirstIndex8 = 8;

  public static final int styleableThirtiethIndex7 = 7;

  public static final int styleableFortyFirstIndex6 = 6;

  public static final int styleableFortyFirstIndex60 = 60;

  public static final int styleableFifthIndex6 = 6;

  /**
   * Comes after styleableSeventhIndex37 and skips position 38, so position 39 reads 2130969468.
   */
  public static final int styleableSeventhIndex39 = 39;

  public static final int styleableFourteenthIndex6 = 6;

  public static final int styleableTwentyFirstIndex9 = 9;

  public static final int styleableThirtiethIndex8 = 8;

  /**
   * styleableThirtySeventh has one entry, so this 0 is its only valid position.
   */
  public static final int styleableThirtySeventhIndex0 = 0;

  public static final int styleableFortyFirstIndex7 = 7;

  public static final int styleableFortyFirstIndex61 = 61;

  public static final int styleableFifthIndex7 = 7;

  public static final int styleableSeventhIndex40 = 40;

  public static final int styleableFourteenthIndex7 = 7;

  public static final int styleableThirtiethIndex9 = 9;

  public static final int styleableFortyFirstIndex8 = 8;

  public static final int styleableFortyFirstIndex62 = 62;

  public static final int styleableFifthIndex8 = 8;

  public static final int styleableSeventhIndex41 = 41;

  public static final int styleableFourteenthIndex8 = 8;

  public static final int styleableTwentySecondIndex0 = 0;

  public static final int styleableThirtiethIndex10 = 10;

  /**
   * styleableThirtyEighth ascends by one from 2130969559 up to position 22, so this position reads
   * 2130969559.
   */
  public static final int styleableThirtyEighthIndex0 = 0;

  public static final int styleableFortyFirstIndex9 = 9;

  public static final int styleableFortyFirstIndex63 = 63;

  public static final int styleableFifthIndex9 = 9;

  public static final int styleableFourteenthIndex9 = 9;

  public static final int styleableTwentySecondIndex1 = 1;

  public static final int styleableThirtyEighthIndex1 = 1;

  public static final int styleableFortyFirstIndex10 = 10;

  public static final int styleableFortyFirstIndex64 = 64;

  public static final int styleableFifthIndex10 = 10;

  public static final int styleableEighthIndex0 = 0;

  public static final int styleableFourteenthIndex10 = 10;

  public static final int styleableTwentySecondIndex2 = 2;

  public static final int styleableThirtyFirstIndex0 = 0;

  public static final int styleableThirtyEighthIndex2 = 2;

  public static final int styleableFortyFirstIndex11 = 11;

  public static final int styleableFifthIndex11 = 11;

  public static final int styleableEighthIndex1 = 1;

  public static final int styleableFourteenthIndex11 = 11;

  public static final int styleableTwentySecondIndex3 = 3;

  public static final int styleableThirtyFirstIndex1 = 1;

  public static final int styleableThirtyEighthIndex3 = 3;

  public static final int styleableFortyFirstIndex12 = 12;

  public static final int styleableFortySecondIndex0 = 0;

  public static final int styleableFifthIndex12 = 12;

  public static final int styleableEighthIndex2 = 2;

  public static final int styleableFourteenthIndex12 = 12;

  public static final int styleableTwentySecondIndex4 = 4;

  public static final int styleableThirtyFirstIndex2 = 2;

  public static final int styleableThirtyEighthIndex4 = 4;

  public static final int styleableFortyFirstIndex13 = 13;

  public static final int styleableFortySecondIndex1 = 1;

  public static final int styleableFifthIndex13 = 13;

  public static final int styleableEighthIndex3 = 3;

  /**
   * Position 15 of styleableFourteenth holds 2130969485; no constant names the two positions
   * before it.
   */
  public static final int styleableFourteenthIndex15 = 15;

  public static final int styleableTwentySecondIndex5 = 5;

  public static final int styleableThirtyFirstIndex3 = 3;

  public static final int styleableThirtyEighthIndex5 = 5;

  public static final int styleableFortyFirstIndex14 = 14;

  public static final int styleableFortySecondIndex2 = 2;

  public static final int styleableFifthIndex14 = 14;

  public static final int styleableEighthIndex4 = 4;

  public static final int styleableFourteenthIndex16 = 16;

  public static final int styleableTwentySecondIndex6 = 6;

  public static final int styleableThirtyFirstIndex4 = 4;

  public static final int styleableThirtyEighthIndex6 = 6;

  public static final int styleableFortyFirstIndex15 = 15;

  public static final int styleableFifthIndex15 = 15;

  public static final int styleableEighthIndex5 = 5;

  public static final int styleableTwentySecondIndex7 = 7;

  public static final int styleableThirtyFirstIndex5 = 5;

  public static final int styleableThirtyEighthIndex7 = 7;

  public static final int styleableFortyFirstIndex16 = 16;

  public static final int styleableFifthIndex16 = 16;

  public static final int styleableEighthIndex6 = 6;

  /**
   * The only valid position of the one-entry styleableFifteenth array, reading 2130968699.
   */
  public static final int styleableFifteenthIndex0 = 0;

  public static final int styleableTwentySecondIndex8 = 8;

  public static final int styleableThirtyFirstIndex6 = 6;

  public static final int styleableThirtyEighthIndex8 = 8;

  public static final int styleableFortyFirstIndex17 = 17;

  public static final int styleableTwentySecondIndex9 = 9;

  public static final int styleableThirtyFirstIndex7 = 7;

  public static final int styleableThirtyEighthIndex9 = 9;

  public static final int styleableFortyFirstIndex18 = 18;

  /**
   * The only constant for styleableSixth; position 3 there holds 2130968753.
   */
  public static final int styleableSixthIndex3 = 3;

  public static final int styleableNinthIndex0 = 0;

  public static final int styleableSixteenthIndex0 = 0;

  public static final int styleableThirtyFirstIndex8 = 8;

  public static final int styleableThirtyEighthIndex10 = 10;

  public static final int styleableFortyFirstIndex19 = 19;

  public static final int styleableNinthIndex1 = 1;

  public static final int styleableSixteenthIndex1 = 1;

  public static final int styleableTwentyThirdIndex0 = 0;

  public static final int styleableThirtyFirstIndex9 = 9;

  public static final int styleableThirtyEighthIndex11 = 11;

  public static final int styleableFortyFirstIndex20 = 20;

  public static final int styleableSeventhIndex0 = 0;

  public static final int styleableTwentyThirdIndex1 = 1;

  public static final int styleableThirtyFirstIndex10 = 10;

  public static final int styleableThirtyEighthIndex12 = 12;

  public static final int styleableFortyFirstIndex21 = 21;

  public static final int styleableSeventhIndex1 = 1;

  public static final int styleableTenthIndex0 = 0;

  public static final int styleableSeventeenthIndex0 = 0;

  public static final int styleableTwentyThirdIndex2 = 2;

  public static final int styleableThirtyFirstIndex11 = 11;

  public static final int styleableThirtyEighthIndex13 = 13;

  public static final int styleableFortyFirstIndex22 = 22;

  public static final int styleableSeventhIndex2 = 2;

  public static final int styleableTenthIndex1 = 1;

  public static final int styleableSeventeenthIndex1 = 1;

  public static final int styleableTwentyThirdIndex3 = 3;

  public static final int styleableThirtyFirstIndex12 = 12;

  public static final int styleableThirtyEighthIndex14 = 14;

  public static final int styleableFortyFirstIndex23 = 23;

  public static final int styleableSeventhIndex3 = 3;

  public static final int styleableTenthIndex2 = 2;

  public static final int styleableSeventeenthIndex2 = 2;

  public static final int styleableTwentyThirdIndex4 = 4;

  public static final int styleableThirtyFirstIndex13 = 13;

  public static final int styleableThirtyEighthIndex15 = 15;

  public static final int styleableFortyFirstIndex24 = 24;

  public static final int styleableSeventhIndex4 = 4;

  public static final int styleableTwentyThirdIndex5 = 5;

  public static final int styleableThirtyFirstIndex14 = 14;

  public static final int styleableThirtyEighthIndex16 = 16;

  public static final int styleableFortyFirstIndex25 = 25;

  public static final int styleableSeventhIndex5 = 5;

  public static final int styleableEleventhIndex0 = 0;

  public static final int styleableEighteenthIndex0 = 0;

  public static final int styleableTwentyThirdIndex6 = 6;

  public static final int styleableThirtyFirstIndex15 = 15;

  public static final int styleableThirtyEighthIndex17 = 17;

  public static final int styleableFortyFirstIndex26 = 26;

  public static final int styleableSeventhIndex6 = 6;

  public static final int styleableEleventhIndex1 = 1;

  /**
   * Follows styleableTwentyThirdIndex6 directly, so position 10 reads 2130969540 and the three
   * positions in between stay unnamed.
   */
  public static final int styleableTwentyThirdIndex10 = 10;

  public static final int styleableThirtyFirstIndex16 = 16;

  public static final int styleableThirtyEighthIndex18 = 18;

  public static final int styleableFortyFirstIndex27 = 27;

  public static final int styleableSeventhIndex7 = 7;

  public static final int styleableEleventhIndex2 = 2;

  public static final int styleableNineteenthIndex0 = 0;

  public static final int styleableTwentyThirdIndex11 = 11;

  public static final int styleableThirtyFirstIndex17 = 17;

  public static final int styleableThirtyEighthIndex19 = 19;

  public static final int styleableFortyFirstIndex28 = 28;

  public static final int styleableSeventhIndex8 = 8;

  public static final int styleableEleventhIndex3 = 3;

  public static final int styleableNineteenthIndex1 = 1;

  public static final int styleableThirtyFirstIndex18 = 18;

  public static final int styleableThirtyEighthIndex20 = 20;

  public static final int styleableFortyFirstIndex29 = 29;

  public static final int styleableSeventhIndex9 = 9;

  public static final int styleableEleventhIndex4 = 4;

  public static final int styleableNineteenthIndex2 = 2;

  public static final int styleableTwentyFourthIndex0 = 0;

  public static final int styleableThirtyFirstIndex19 = 19;

  public static final int styleableThirtyEighthIndex21 = 21;

  public static final int styleableFortyFirstIndex30 = 30;

  /**
   * Position 0 of styleableFirst holds 16842964, its smallest id.
   */
  public static final int styleableFirstIndex0 = 0;

  public static final int styleableSeventhIndex10 = 10;

  public static final int styleableEleventhIndex5 = 5;

  public static final int styleableNineteenthIndex3 = 3;

  public static final int styleableTwentyFourthIndex1 = 1;

  public static final int styleableThirtyFirstIndex20 = 20;

  public static final int styleableThirtyEighthIndex22 = 22;

  public static final int styleableFortyFirstIndex31 = 31;

  public static final int styleableFirstIndex1 = 1;

  public static final int styleableSeventhIndex11 = 11;

  public static final int styleableEleventhIndex6 = 6;

  public static final int styleableNineteenthIndex4 = 4;

  public static final int styleableThirtyEighthIndex23 = 23;

  public static final int styleableFortyFirstIndex32 = 32;

  public static final int styleableFirstIndex2 = 2;

  public static final int styleableSeventhIndex12 = 12;

  public static final int styleableEleventhIndex7 = 7;

  public static final int styleableNineteenthIndex5 = 5;

  public static final int styleableTwentyFifthIndex0 = 0;

  public static final int styleableThirtySecondIndex0 = 0;

  public static final int styleableThirtyEighthIndex24 = 24;

  public static final int styleableFortyFirstIndex33 = 33;

  public static final int styleableFirstIndex3 = 3;

  public static final int styleableSeventhIndex13 = 13;

  public static final int styleableEleventhIndex8 = 8;

  public static final int styleableNineteenthIndex6 = 6;

  public static final int styleableTwentyFifthIndex1 = 1;

  public static final int styleableThirtyEighthIndex25 = 25;

  public static final int styleableFortyFirstIndex34 = 34;

  public static final int styleableFirstIndex4 = 4;

  public static final int styleableSeventhIndex14 = 14;

  public static final int styleableEleventhIndex9 = 9;

  public static final int styleableNineteenthIndex7 = 7;

  public static final int styleableThirtyThirdIndex0 = 0;

  public static final int styleableFortyFirstIndex35 = 35;

  public static final int styleableFirstIndex5 = 5;

  public static final int styleableSeventhIndex15 = 15;

  public static final int styleableEleventhIndex10 = 10;

  public static final int styleableNineteenthIndex8 = 8;

  /**
   * Position 0 of styleableTwentySixth holds 2130969468, the same id that sits at position 55 of
   * styleableFortyFirst.
   */
  public static final int styleableTwentySixthIndex0 = 0;

  public static final int styleableThirtyNinthIndex0 = 0;

  public static final int styleableFortyFirstIndex36 = 36;

  public static final int styleableFirstIndex6 = 6;

  public static final int styleableSeventhIndex16 = 16;

  public static final int styleableEleventhIndex11 = 11;

  public static final int styleableNineteenthIndex9 = 9;

  public static final int styleableTwentySixthIndex1 = 1;

  public static final int styleableThirtyFourthIndex0 = 0;

  public static final int styleableThirtyNinthIndex1 = 1;

  public static final int styleableFortyFirstIndex37 = 37;

  public static final int styleableFirstIndex7 = 7;

  public static final int styleableSeventhIndex17 = 17;

  public static final int styleableEleventhIndex12 = 12;

  public static final int styleableNineteenthIndex10 = 10;

  public static final int styleableThirtyNinthIndex2 = 2;

  public static final int styleableFortyFirstIndex38 = 38;

  public static final int styleableSeventhIndex18 = 18;

  public static final int styleableEleventhIndex13 = 13;

  public static final int styleableNineteenthIndex11 = 11;

  public static final int styleableTwentySeventhIndex0 = 0;

  public static final int styleableThirtyFifthIndex0 = 0;

  public static final int styleableThirtyNinthIndex3 = 3;

  public static final int styleableFortyFirstIndex39 = 39;

  public static final int styleableSecondIndex0 = 0;

  public static final int styleableSeventhIndex19 = 19;

  public static final int styleableEleventhIndex14 = 14;

  public static final int styleableNineteenthIndex12 = 12;

  public static final int styleableTwentySeventhIndex1 = 1;

  public static final int styleableThirtyFifthIndex1 = 1;

  public static final int styleableThirtyNinthIndex4 = 4;

  public static final int styleableFortyFirstIndex40 = 40;

  public static final int styleableSecondIndex1 = 1;

  public static final int styleableSeventhIndex20 = 20;

  public static final int styleableEleventhIndex15 = 15;

  public static final int styleableNineteenthIndex13 = 13;

  public static final int styleableTwentySeventhIndex2 = 2;

  public static final int styleableThirtyFifthIndex2 = 2;

  public static final int styleableThirtyNinthIndex5 = 5;

  public static final int styleableFortyFirstIndex41 = 41;

  public static final int styleableSeventhIndex21 = 21;

  public static final int styleableEleventhIndex16 = 16;

  public static final int styleableNineteenthIndex14 = 14;

  public static final int styleableThirtyFifthIndex3 = 3;

  public static final int styleableThirtyNinthIndex6 = 6;

  public static final int styleableFortyFirstIndex42 = 42;

  public static final int styleableThirdIndex0 = 0;

  public static final int styleableSeventhIndex22 = 22;

  public static final int styleableEleventhIndex17 = 17;

  public static final int styleableNineteenthIndex15 = 15;

  public static final int styleableTwentyEighthIndex0 = 0;

  public static final int styleableThirtyFifthIndex4 = 4;

  public static final int styleableThirtyNinthIndex7 = 7;

  public static final int styleableFortyFirstIndex43 = 43;

  public static final int styleableThirdIndex1 = 1;

  public static final int styleableSeventhIndex23 = 23;

  public static final int styleableEleventhIndex18 = 18;

  public static final int styleableNineteenthIndex16 = 16;

  public static final int styleableTwentyEighthIndex1 = 1;

  public static final int styleableThirtyFifthIndex5 = 5;

  public static final int styleableThirtyNinthIndex8 = 8;

  public static final int styleableFortyFirstIndex44 = 44;

  public static final int styleableThirdIndex2 = 2;

  public static final int styleableSeventhIndex24 = 24;

  public static final int styleableEleventhIndex19 = 19;

  /**
   * Follows styleableNineteenthIndex16, so position 19 of styleableNineteenth reads 2130969540.
   */
  public static final int styleableNineteenthIndex19 = 19;

  public static final int styleableTwentyEighthIndex2 = 2;

  public static final int styleableThirtyFifthIndex6 = 6;

  public static final int styleableThirtyNinthIndex9 = 9;

  public static final int styleableFortyFirstIndex45 = 45;

  public static final int styleableThirdIndex3 = 3;

  public static final int styleableSeventhIndex25 = 25;

  public static final int styleableNineteenthIndex20 = 20;

  public static final int styleableThirtyFifthIndex7 = 7;

  public static final int styleableThirtyNinthIndex10 = 10;

  public static final int styleableFortyFirstIndex46 = 46;

  public static final int styleableThirdIndex4 = 4;

  public static final int styleableSeventhIndex26 = 26;

  public static final int styleableTwelfthIndex0 = 0;

  public static final int styleableTwentyNinthIndex0 = 0;

  public static final int styleableThirtyFifthIndex8 = 8;

  /**
   * Position 12 of styleableThirtyNinth holds 2130969038, and position 14, named further below,
   * holds 2130969591.
   */
  public static final int styleableThirtyNinthIndex12 = 12;

  public static final int styleableFortyFirstIndex47 = 47;

  public static final int styleableThirdIndex5 = 5;

  public static final int styleableSeventhIndex27 = 27;

  public static final int styleableTwelfthIndex1 = 1;

  public static final int styleableTwentiethIndex0 = 0;

  public static final int styleableTwentyNinthIndex1 = 1;

  public static final int styleableThirtyFifthIndex9 = 9;

  public static final int styleableThirtyNinthIndex14 = 14;

  public static final int styleableFortyFirstIndex48 = 48;

  public static final int styleableThirdIndex6 = 6;

  public static final int styleableSeventhIndex28 = 28;

  public static final int styleableTwentiethIndex1 = 1;

  public static final int styleableTwentyNinthIndex2 = 2;

  public static final int styleableFortyFirstIndex49 = 49;

  public static final int styleableSeventhIndex29 = 29;

  public static final int styleableThirteenthIndex0 = 0;

  public static final int styleableTwentiethIndex2 = 2;

  public static final int styleableThirtySixthIndex0 = 0;

  public static final int styleableFortiethIndex0 = 0;

  public static final int styleableFortyFirstIndex50 = 50;

  public static final int styleableFourthIndex0 = 0;

  public static final int styleableSeventhIndex30 = 30;

  public static final int styleableThirteenthIndex1 = 1;

  public static final int styleableThirtiethIndex0 = 0;

  public static final int styleableThirtySixthIndex1 = 1;

  public static final int styleableFortyFirstIndex51 = 51;

  public static final int styleableSeventhIndex31 = 31;

  public static final int styleableTwentyFirstIndex1 = 1;

  public static final int styleableThirtiethIndex1 = 1;

  public static final int styleableThirtySixthIndex2 = 2;

  /**
   * Position 0 of styleableFortyFirst holds 16842766. Its declaration near the end has no effect
   * on its value or on lookups.
   */
  public static final int styleableFortyFirstIndex0 = 0;

  public static final int styleableFortyFirstIndex52 = 52;

  public static final int styleableFifthIndex0 = 0;

  public static final int styleableSeventhIndex32 = 32;

  public static final int styleableFourteenthIndex0 = 0;

  public static final int styleableTwentyFirstIndex2 = 2;

  public static final int styleableThirtiethIndex2 = 2;

  public static final int styleableThirtySixthIndex3 = 3;

  public static final int styleableFortyFirstIndex1 = 1;

  public static final int styleableFortyFirstIndex53 = 53;

  public static final int styleableFifthIndex1 = 1;

  public static final int styleableSeventhIndex33 = 33;

  public static final int styleableFourteenthIndex1 = 1;

  public static final int styleableTwentyFirstIndex3 = 3;

  public static final int styleableThirtiethIndex3 = 3;

  public static final int styleableThirtySixthIndex4 = 4;

  public static final int styleableFortyFirstIndex2 = 2;

  /**
   * Position 54 of styleableFortyFirst holds 2130969392, the last position before the two unnamed
   * ones.
   */
  public static final int styleableFortyFirstIndex54 = 54;

  public static final int styleableFifthIndex2 = 2;

  public static final int styleableSeventhIndex34 = 34;

  public static final int styleableFourteenthIndex2 = 2;

  public static final int styleableTwentyFirstIndex4 = 4;

  public static final int styleableThirtiethIndex4 = 4;

  public static final int styleableThirtySixthIndex5 = 5;

  public static final int styleableFortyFirstIndex3 = 3;

  /**
   * Position 57 of styleableFortyFirst holds 2130969471. Together with styleableFortyFirstIndex58
   * to styleableFortyFirstIndex64 it covers the tail of that array.
   */
  public static final int styleableFortyFirstIndex57 = 57;
}
