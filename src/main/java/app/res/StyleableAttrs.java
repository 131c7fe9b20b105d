/*
 * Groups fixed int identifiers into public arrays and pairs them with plain int index constants
 * that name positions inside those arrays. A caller picks an array and reads one of its elements
 * through an index constant. Nothing in the class ties an index to a particular array, so getting
 * each pairing right is up to the caller. The int fields are compile-time constants, and each
 * array is built once when the class loads.
 */
package app.res;

public final class StyleableAttrs {
  /**
   * Each array lists its values in ascending order, and the index constants below name positions
   * in that order. Inserting or removing a value shifts every later position, and any index
   * constant pointing past it would then read the wrong element.
   */
  public static final int[] attrsA = new int[]{16843534, 2130904163};
  public static final int[] attrsB = new int[]{16843247, 16843248, 16843249, 2130903473, 2130904270, 2130904271};
  public static final int[] attrsI1 = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903466,
      2130903467, 2130903468, 2130903472, 2130904030, 2130904094};
  public static final int[] attrsV = new int[]{2130904476};
  /**
   * attrsX ends with the single value held by attrsV, and its first four elements match attrsD
   * exactly, so index 4 is valid here but not in attrsD.
   */
  public static final int[] attrsX = new int[]{16842930, 16843256, 2130903534, 2130903535, 2130904476};
  public static final int[] attrsD = new int[]{16842930, 16843256, 2130903534, 2130903535};
  /**
   * attrsI holds 36 values, so its valid indices run 0 to 35, which covers every index constant in
   * this class. A reader such as attrS35 (35) would be out of range for any other array here.
   */
  public static final int[] attrsI = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240,
      16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130903094,
      2130903096, 2130903459, 2130903462, 2130903519, 2130903521, 2130903636, 2130903668, 2130903673, 2130903703,
      2130903735, 2130903753, 2130904045, 2130904077, 2130904162, 2130904180, 2130904207, 2130904269, 2130904409,
      2130904495};
  /**
   * attrsT and attrsU1 hold the same four values in the same order but are separate array
   * instances.
   */
  public static final int[] attrsT = new int[]{16842994, 16843049, 16843050, 2130903095};
  public static final int[] attrsU1 = new int[]{16842994, 16843049, 16843050, 2130903095};
  public static final int[] attrsV0 = new int[]{16843239, 2130903697, 2130904046};
  public static final int[] attrsY = new int[]{16843039, 16843040, 2130903951, 2130903957};
  /**
   * attrB0 holds 17 values at indices 0 to 16, so attrZ (16) is the largest index that fits it.
   */
  public static final int[] attrB0 = new int[]{2130903247, 2130903469, 2130903506, 2130903512, 2130904095, 2130904096,
      2130904097, 2130904098, 2130904099, 2130904100, 2130904101, 2130904102, 2130904103, 2130904104, 2130904160,
      2130904274, 2130904275};
  public static final int[] attrC0 = new int[]{16842994, 16843062, 2130903084, 2130903964, 2130904159, 2130904195,
      2130904471};
  /**
   * attrsJ and attrsU carry identical ten-value contents, and all six values of attrsB appear
   * within them in the same relative order.
   */
  public static final int[] attrsJ = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130903473,
      2130904270, 2130904271, 2130904278, 2130904279};
  public static final int[] attrsU = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130903473,
      2130904270, 2130904271, 2130904278, 2130904279};

  /**
   * These are positions, not identifiers. attrA is 2, so it selects the third element of whichever
   * array it is paired with. Several constants share a value, such as attrE, attrJ and attrK0,
   * which are all 0.
   */
  public static final int attrA = 2;
  public static final int attrA0 = 3;
  public static final int attrB = 3;
  public static final int attrC = 4;
  public static final int attrD0 = 1;
  public static final int attrE = 0;
  public static final int attrE0 = 2;
  public static final int attrF = 1;
  public static final int attrF0 = 3;
  public static final int attrG = 2;
  public static final int attrG0 = 4;
  public static final int attrH = 3;
  public static final int attrH0 = 5;
  public static final int attrI0 = 6;
  public static final int attrJ = 0;
  public static final int attrK = 1;
  public static final int attrK0 = 0;
  public static final int attrL = 2;
  public static final int attrL0 = 1;
  public static final int attrM = 3;
  public static final int attrM0 = 2;
  public static final int attrN = 4;
  public static final int attrN0 = 3;
  public static final int attrO = 5;
  public static final int attrO0 = 4;
  public static final int attrP = 6;
  public static final int attrP0 = 5;
  public static final int attrQ = 7;
  public static final int attrQ0 = 6;
  public static final int attrR = 8;
  public static final int attrR0 = 7;
  public static final int attrS = 9;
  public static final int attrS0 = 8;
  public static final int attrT = 10;
  public static final int attrT0 = 9;
  public static final int attrU = 11;
  public static final int attrV = 12;
  public static final int attrV0 = 0;
  public static final int attrW = 13;
  public static final int attrW0 = 1;
  public static final int attrX = 14;
  public static final int attrX0 = 2;
  public static final int attrY = 15;
  public static final int attrY0 = 3;
  public static final int attrZ = 16;
  public static final int attrZ0 = 4;
  public static final int attrA17 = 17;
  public static final int attrA5 = 5;
  public static final int attrB18 = 18;
  public static final int attrB6 = 6;
  public static final int attrC0Value = 0;
  public static final int attrC19 = 19;
  public static final int attrC7 = 7;
  public static final int attrD1 = 1;
  public static final int attrD20 = 20;
  public static final int attrD8 = 8;
  public static final int attrE2 = 2;
  public static final int attrE21 = 21;
  public static final int attrE9 = 9;
  public static final int attrF3 = 3;
  public static final int attrF22 = 22;
  public static final int attrG4 = 4;
  public static final int attrG23 = 23;
  public static final int attrH5 = 5;
  public static final int attrH24 = 24;
  public static final int attrI25 = 25;
  public static final int attrJ0 = 0;
  public static final int attrJ26 = 26;
  public static final int attrK1 = 1;
  public static final int attrK27 = 27;
  public static final int attrL2 = 2;
  public static final int attrL28 = 28;
  public static final int attrM3 = 3;
  public static final int attrM29 = 29;
  public static final int attrN4 = 4;
  public static final int attrN30 = 30;
  public static final int attrO5 = 5;
  public static final int attrO31 = 31;
  public static final int attrP6 = 6;
  public static final int attrP32 = 32;
  public static final int attrQ7 = 7;
  public static final int attrQ33 = 33;
  public static final int attrR8 = 8;
  public static final int attrR34 = 34;
  public static final int attrS9 = 9;
  public static final int attrS35 = 35;
  public static final int attrT10 = 10;
  public static final int attrU11 = 11;
  public static final int attrW0Value = 0;
  public static final int attrW1 = 1;
  public static final int attrX2 = 2;
  public static final int attrY0Value = 0;
  public static final int attrZ1 = 1;
  public static final int attrZ2 = 2;
}
