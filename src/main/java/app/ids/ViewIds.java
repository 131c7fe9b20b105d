/*
 * Holds 407 compile-time int constants that, per the class comment, are Android view resource ids,
 * split into sixteen blocks: eight upper-case ones (letters A to Z with no suffix and with
 * suffixes 0 to 5, then A6 to Q6) and eight lower-case ones (a to z with no suffix and with
 * suffixes 0 to 6). Nothing is computed at run time; callers read the fields directly. Each field
 * is static final with a literal initializer, so the Java compiler copies its value into every
 * class that uses it, and a changed value reaches those classes only after they are recompiled.
 * Taken in the order lower, upper, lower0, upper0 and so on up to lower6, upper6, the values rise
 * strictly with no overlap, so no two fields share a value.
 */
package app.ids;

// Android view resource ids.
public final class ViewIds {

    /**
     * Upper-case block without suffix, 2131296382 to 2131296436, starting one above viewIdLowerZ
     * (2131296381). Steps between neighbours vary: viewIdA to viewIdB is 2 and viewIdH to viewIdI
     * is 25, so a field's value cannot be found by adding its letter position to viewIdA, and each
     * id has to be taken by name. A value is only useful while it equals the id given to the view;
     * findViewById returns null when no view in the searched hierarchy carries the id passed in.
     */
    public static final int viewIdA = 2131296382;
    public static final int viewIdB = 2131296384;
    public static final int viewIdC = 2131296386;
    public static final int viewIdD = 2131296387;
    public static final int viewIdE = 2131296388;
    public static final int viewIdF = 2131296389;
    public static final int viewIdG = 2131296390;
    public static final int viewIdH = 2131296391;
    public static final int viewIdI = 2131296416;
    public static final int viewIdJ = 2131296417;
    public static final int viewIdK = 2131296418;
    public static final int viewIdL = 2131296419;
    public static final int viewIdM = 2131296421;
    public static final int viewIdN = 2131296422;
    public static final int viewIdO = 2131296423;
    public static final int viewIdP = 2131296424;
    public static final int viewIdQ = 2131296425;
    public static final int viewIdR = 2131296426;
    public static final int viewIdS = 2131296427;
    public static final int viewIdT = 2131296428;
    public static final int viewIdU = 2131296429;
    public static final int viewIdV = 2131296431;
    public static final int viewIdW = 2131296432;
    public static final int viewIdX = 2131296434;
    public static final int viewIdY = 2131296435;
    /**
     * viewIdZ (2131296436) is exactly one below viewIdLowerA0 (2131296437), so this block ends
     * where the lower-case 0 block begins.
     */
    public static final int viewIdZ = 2131296436;

    /**
     * Lower-case block without suffix, 2131296270 to 2131296381, holding the smallest values in
     * the class. viewIdLowerA through viewIdLowerT form a run of twenty consecutive values, so
     * within that run viewIdLowerT minus viewIdLowerA is 19. The run breaks at viewIdLowerU, which
     * jumps 83 above viewIdLowerT to 2131296372.
     */
    public static final int viewIdLowerA = 2131296270;
    public static final int viewIdLowerB = 2131296271;
    public static final int viewIdLowerC = 2131296272;
    public static final int viewIdLowerD = 2131296273;
    public static final int viewIdLowerE = 2131296274;
    public static final int viewIdLowerF = 2131296275;
    public static final int viewIdLowerG = 2131296276;
    public static final int viewIdLowerH = 2131296277;
    public static final int viewIdLowerI = 2131296278;
    public static final int viewIdLowerJ = 2131296279;
    public static final int viewIdLowerK = 2131296280;
    public static final int viewIdLowerL = 2131296281;
    public static final int viewIdLowerM = 2131296282;
    public static final int viewIdLowerN = 2131296283;
    public static final int viewIdLowerO = 2131296284;
    public static final int viewIdLowerP = 2131296285;
    public static final int viewIdLowerQ = 2131296286;
    public static final int viewIdLowerR = 2131296287;
    public static final int viewIdLowerS = 2131296288;
    public static final int viewIdLowerT = 2131296289;
    public static final int viewIdLowerU = 2131296372;
    public static final int viewIdLowerV = 2131296373;
    public static final int viewIdLowerW = 2131296374;
    public static final int viewIdLowerX = 2131296375;
    public static final int viewIdLowerY = 2131296377;
    public static final int viewIdLowerZ = 2131296381;

    /**
     * Upper-case 0 block, 2131296528 to 2131296632, starting one above viewIdLowerZ0 (2131296527).
     * The first step is already uneven, with viewIdB0 lying 21 above viewIdA0. Since all fields
     * are constant expressions with distinct values, any subset of them can serve as case labels
     * in one switch statement without a duplicate-label compile error.
     */
    public static final int viewIdA0 = 2131296528;
    public static final int viewIdB0 = 2131296549;
    public static final int viewIdC0 = 2131296550;
    public static final int viewIdD0 = 2131296551;
    public static final int viewIdE0 = 2131296552;
    public static final int viewIdF0 = 2131296553;
    public static final int viewIdG0 = 2131296554;
    public static final int viewIdH0 = 2131296555;
    public static final int viewIdI0 = 2131296571;
    public static final int viewIdJ0 = 2131296572;
    public static final int viewIdK0 = 2131296573;
    public static final int viewIdL0 = 2131296574;
    public static final int viewIdM0 = 2131296575;
    public static final int viewIdN0 = 2131296576;
    public static final int viewIdO0 = 2131296577;
    public static final int viewIdP0 = 2131296578;
    public static final int viewIdQ0 = 2131296579;
    public static final int viewIdR0 = 2131296580;
    public static final int viewIdS0 = 2131296581;
    public static final int viewIdT0 = 2131296590;
    public static final int viewIdU0 = 2131296591;
    public static final int viewIdV0 = 2131296592;
    public static final int viewIdW0 = 2131296593;
    public static final int viewIdX0 = 2131296594;
    public static final int viewIdY0 = 2131296615;
    /**
     * viewIdZ0 (2131296632) and viewIdLowerA1 (2131296633) are adjacent, so the upper-case 0 block
     * and the lower-case 1 block touch.
     */
    public static final int viewIdZ0 = 2131296632;

    /**
     * Upper-case 1 block, 2131296757 to 2131296868. Unlike most block boundaries it does not touch
     * its neighbour: viewIdLowerZ1 is 2131296753, four below viewIdA1. viewIdB1 through viewIdL1
     * are eleven consecutive values (2131296765 to 2131296775), while viewIdX1 to viewIdY1 jumps
     * 54.
     */
    public static final int viewIdA1 = 2131296757;
    public static final int viewIdB1 = 2131296765;
    public static final int viewIdC1 = 2131296766;
    public static final int viewIdD1 = 2131296767;
    public static final int viewIdE1 = 2131296768;
    public static final int viewIdF1 = 2131296769;
    public static final int viewIdG1 = 2131296770;
    public static final int viewIdH1 = 2131296771;
    public static final int viewIdI1 = 2131296772;
    public static final int viewIdJ1 = 2131296773;
    public static final int viewIdK1 = 2131296774;
    public static final int viewIdL1 = 2131296775;
    public static final int viewIdM1 = 2131296793;
    public static final int viewIdN1 = 2131296795;
    public static final int viewIdO1 = 2131296796;
    public static final int viewIdP1 = 2131296797;
    public static final int viewIdQ1 = 2131296798;
    public static final int viewIdR1 = 2131296799;
    public static final int viewIdS1 = 2131296800;
    public static final int viewIdT1 = 2131296801;
    public static final int viewIdU1 = 2131296802;
    public static final int viewIdV1 = 2131296808;
    public static final int viewIdW1 = 2131296809;
    public static final int viewIdX1 = 2131296813;
    public static final int viewIdY1 = 2131296867;
    public static final int viewIdZ1 = 2131296868;

    /**
     * Upper-case 2 block, 2131297049 to 2131297078, starting one above viewIdLowerZ2 (2131297048).
     * Its 26 fields spread over 30 values: 2131297055, 2131297057, 2131297061 and 2131297070 are
     * skipped, so letter position plus viewIdA2 gives the right value only for viewIdA2 through
     * viewIdF2.
     */
    public static final int viewIdA2 = 2131297049;
    public static final int viewIdB2 = 2131297050;
    public static final int viewIdC2 = 2131297051;
    public static final int viewIdD2 = 2131297052;
    public static final int viewIdE2 = 2131297053;
    public static final int viewIdF2 = 2131297054;
    public static final int viewIdG2 = 2131297056;
    public static final int viewIdH2 = 2131297058;
    public static final int viewIdI2 = 2131297059;
    public static final int viewIdJ2 = 2131297060;
    public static final int viewIdK2 = 2131297062;
    public static final int viewIdL2 = 2131297063;
    public static final int viewIdM2 = 2131297064;
    public static final int viewIdN2 = 2131297065;
    public static final int viewIdO2 = 2131297066;
    public static final int viewIdP2 = 2131297067;
    public static final int viewIdQ2 = 2131297068;
    public static final int viewIdR2 = 2131297069;
    public static final int viewIdS2 = 2131297071;
    public static final int viewIdT2 = 2131297072;
    public static final int viewIdU2 = 2131297073;
    public static final int viewIdV2 = 2131297074;
    public static final int viewIdW2 = 2131297075;
    public static final int viewIdX2 = 2131297076;
    public static final int viewIdY2 = 2131297077;
    public static final int viewIdZ2 = 2131297078;

    /**
     * Upper-case 3 block, 2131297117 to 2131297230, bounded on both sides by adjacent values:
     * viewIdLowerZ3 is 2131297116 and viewIdLowerA4 is 2131297231. Runs inside it are short, for
     * example viewIdK3 through viewIdR3 as eight values from 2131297170 to 2131297177, separated
     * by jumps such as the 32 from viewIdR3 to viewIdS3.
     */
    public static final int viewIdA3 = 2131297117;
    public static final int viewIdB3 = 2131297118;
    public static final int viewIdC3 = 2131297121;
    public static final int viewIdD3 = 2131297122;
    public static final int viewIdE3 = 2131297136;
    public static final int viewIdF3 = 2131297137;
    public static final int viewIdG3 = 2131297138;
    public static final int viewIdH3 = 2131297139;
    public static final int viewIdI3 = 2131297149;
    public static final int viewIdJ3 = 2131297150;
    public static final int viewIdK3 = 2131297170;
    public static final int viewIdL3 = 2131297171;
    public static final int viewIdM3 = 2131297172;
    public static final int viewIdN3 = 2131297173;
    public static final int viewIdO3 = 2131297174;
    public static final int viewIdP3 = 2131297175;
    public static final int viewIdQ3 = 2131297176;
    public static final int viewIdR3 = 2131297177;
    public static final int viewIdS3 = 2131297210;
    public static final int viewIdT3 = 2131297211;
    public static final int viewIdU3 = 2131297212;
    public static final int viewIdV3 = 2131297226;
    public static final int viewIdW3 = 2131297227;
    public static final int viewIdX3 = 2131297228;
    public static final int viewIdY3 = 2131297229;
    public static final int viewIdZ3 = 2131297230;

    /**
     * Upper-case 4 block, 2131297291 to 2131297499, the widest span of any block at 208. The first
     * seven fields are scattered, with viewIdG4 to viewIdH4 jumping 93, while viewIdL4 through
     * viewIdZ4 are fifteen consecutive values from 2131297485 to 2131297499.
     */
    public static final int viewIdA4 = 2131297291;
    public static final int viewIdB4 = 2131297294;
    public static final int viewIdC4 = 2131297329;
    public static final int viewIdD4 = 2131297331;
    public static final int viewIdE4 = 2131297333;
    public static final int viewIdF4 = 2131297340;
    public static final int viewIdG4 = 2131297348;
    public static final int viewIdH4 = 2131297441;
    public static final int viewIdI4 = 2131297456;
    public static final int viewIdJ4 = 2131297457;
    public static final int viewIdK4 = 2131297458;
    public static final int viewIdL4 = 2131297485;
    public static final int viewIdM4 = 2131297486;
    public static final int viewIdN4 = 2131297487;
    public static final int viewIdO4 = 2131297488;
    public static final int viewIdP4 = 2131297489;
    public static final int viewIdQ4 = 2131297490;
    public static final int viewIdR4 = 2131297491;
    public static final int viewIdS4 = 2131297492;
    public static final int viewIdT4 = 2131297493;
    public static final int viewIdU4 = 2131297494;
    public static final int viewIdV4 = 2131297495;
    public static final int viewIdW4 = 2131297496;
    public static final int viewIdX4 = 2131297497;
    public static final int viewIdY4 = 2131297498;
    /**
     * viewIdZ4 (2131297499) is one below viewIdLowerA5 (2131297500), so the lower-case 5 block
     * follows without a gap.
     */
    public static final int viewIdZ4 = 2131297499;

    /**
     * Upper-case 5 block, 26 consecutive values 2131297532 to 2131297557, the only block with no
     * skipped value. Here letter position does give the value: viewIdM5 is viewIdA5 plus 12, that
     * is 2131297532 + 12 = 2131297544. The block starts one above viewIdLowerZ5 (2131297531) and
     * ends two below viewIdLowerA6 (2131297559).
     */
    public static final int viewIdA5 = 2131297532;
    public static final int viewIdB5 = 2131297533;
    public static final int viewIdC5 = 2131297534;
    public static final int viewIdD5 = 2131297535;
    public static final int viewIdE5 = 2131297536;
    public static final int viewIdF5 = 2131297537;
    public static final int viewIdG5 = 2131297538;
    public static final int viewIdH5 = 2131297539;
    public static final int viewIdI5 = 2131297540;
    public static final int viewIdJ5 = 2131297541;
    public static final int viewIdK5 = 2131297542;
    public static final int viewIdL5 = 2131297543;
    public static final int viewIdM5 = 2131297544;
    public static final int viewIdN5 = 2131297545;
    public static final int viewIdO5 = 2131297546;
    public static final int viewIdP5 = 2131297547;
    public static final int viewIdQ5 = 2131297548;
    public static final int viewIdR5 = 2131297549;
    public static final int viewIdS5 = 2131297550;
    public static final int viewIdT5 = 2131297551;
    public static final int viewIdU5 = 2131297552;
    public static final int viewIdV5 = 2131297553;
    public static final int viewIdW5 = 2131297554;
    public static final int viewIdX5 = 2131297555;
    public static final int viewIdY5 = 2131297556;
    public static final int viewIdZ5 = 2131297557;

    /**
     * Upper-case 6 block, holding only the seventeen fields viewIdA6 through viewIdQ6, from
     * 2131297594 to 2131297625; there are no viewIdR6 to viewIdZ6. It starts one above
     * viewIdLowerZ6 (2131297593), and viewIdQ6 holds the largest value in the class.
     */
    public static final int viewIdA6 = 2131297594;
    public static final int viewIdB6 = 2131297596;
    public static final int viewIdC6 = 2131297598;
    public static final int viewIdD6 = 2131297599;
    public static final int viewIdE6 = 2131297602;
    public static final int viewIdF6 = 2131297603;
    public static final int viewIdG6 = 2131297604;
    public static final int viewIdH6 = 2131297607;
    public static final int viewIdI6 = 2131297608;
    public static final int viewIdJ6 = 2131297609;
    public static final int viewIdK6 = 2131297610;
    public static final int viewIdL6 = 2131297611;
    public static final int viewIdM6 = 2131297612;
    public static final int viewIdN6 = 2131297613;
    public static final int viewIdO6 = 2131297615;
    public static final int viewIdP6 = 2131297624;
    public static final int viewIdQ6 = 2131297625;

    /**
     * Lower-case 0 block, 2131296437 to 2131296527, lying between viewIdZ (2131296436) and
     * viewIdA0 (2131296528) with no gap at either end. viewIdLowerD0 through viewIdLowerP0 are
     * thirteen consecutive values, 2131296465 to 2131296477, while viewIdLowerB0 to viewIdLowerC0
     * jumps 10.
     */
    public static final int viewIdLowerA0 = 2131296437;
    public static final int viewIdLowerB0 = 2131296438;
    public static final int viewIdLowerC0 = 2131296448;
    public static final int viewIdLowerD0 = 2131296465;
    public static final int viewIdLowerE0 = 2131296466;
    public static final int viewIdLowerF0 = 2131296467;
    public static final int viewIdLowerG0 = 2131296468;
    public static final int viewIdLowerH0 = 2131296469;
    public static final int viewIdLowerI0 = 2131296470;
    public static final int viewIdLowerJ0 = 2131296471;
    public static final int viewIdLowerK0 = 2131296472;
    public static final int viewIdLowerL0 = 2131296473;
    public static final int viewIdLowerM0 = 2131296474;
    public static final int viewIdLowerN0 = 2131296475;
    public static final int viewIdLowerO0 = 2131296476;
    public static final int viewIdLowerP0 = 2131296477;
    public static final int viewIdLowerQ0 = 2131296488;
    public static final int viewIdLowerR0 = 2131296489;
    public static final int viewIdLowerS0 = 2131296490;
    public static final int viewIdLowerT0 = 2131296491;
    public static final int viewIdLowerU0 = 2131296492;
    public static final int viewIdLowerV0 = 2131296509;
    public static final int viewIdLowerW0 = 2131296519;
    public static final int viewIdLowerX0 = 2131296520;
    public static final int viewIdLowerY0 = 2131296521;
    public static final int viewIdLowerZ0 = 2131296527;

    /**
     * Lower-case 1 block, 2131296633 to 2131296753. viewIdLowerA1 through viewIdLowerO1 are
     * fifteen consecutive values (2131296633 to 2131296647), so in that stretch letter position
     * added to viewIdLowerA1 gives the value, for example viewIdLowerK1 = 2131296633 + 10 =
     * 2131296643. Further down, viewIdLowerU1 to viewIdLowerV1 jumps 66.
     */
    public static final int viewIdLowerA1 = 2131296633;
    public static final int viewIdLowerB1 = 2131296634;
    public static final int viewIdLowerC1 = 2131296635;
    public static final int viewIdLowerD1 = 2131296636;
    public static final int viewIdLowerE1 = 2131296637;
    public static final int viewIdLowerF1 = 2131296638;
    public static final int viewIdLowerG1 = 2131296639;
    public static final int viewIdLowerH1 = 2131296640;
    public static final int viewIdLowerI1 = 2131296641;
    public static final int viewIdLowerJ1 = 2131296642;
    public static final int viewIdLowerK1 = 2131296643;
    public static final int viewIdLowerL1 = 2131296644;
    public static final int viewIdLowerM1 = 2131296645;
    public static final int viewIdLowerN1 = 2131296646;
    public static final int viewIdLowerO1 = 2131296647;
    public static final int viewIdLowerP1 = 2131296653;
    public static final int viewIdLowerQ1 = 2131296654;
    public static final int viewIdLowerR1 = 2131296667;
    public static final int viewIdLowerS1 = 2131296668;
    public static final int viewIdLowerT1 = 2131296669;
    public static final int viewIdLowerU1 = 2131296670;
    public static final int viewIdLowerV1 = 2131296736;
    public static final int viewIdLowerW1 = 2131296737;
    public static final int viewIdLowerX1 = 2131296738;
    public static final int viewIdLowerY1 = 2131296739;
    public static final int viewIdLowerZ1 = 2131296753;

    /**
     * Lower-case 2 block, 2131296869 to 2131297048, starting one above viewIdZ1 (2131296868) and
     * spanning 179, the widest of the lower-case blocks. Large jumps sit inside it, such as 74
     * from viewIdLowerR2 to viewIdLowerS2 and 43 from viewIdLowerT2 to viewIdLowerU2, so
     * neighbouring letters can be far apart in value.
     */
    public static final int viewIdLowerA2 = 2131296869;
    public static final int viewIdLowerB2 = 2131296870;
    public static final int viewIdLowerC2 = 2131296882;
    public static final int viewIdLowerD2 = 2131296884;
    public static final int viewIdLowerE2 = 2131296885;
    public static final int viewIdLowerF2 = 2131296886;
    public static final int viewIdLowerG2 = 2131296887;
    public static final int viewIdLowerH2 = 2131296897;
    public static final int viewIdLowerI2 = 2131296898;
    public static final int viewIdLowerJ2 = 2131296899;
    public static final int viewIdLowerK2 = 2131296900;
    public static final int viewIdLowerL2 = 2131296901;
    public static final int viewIdLowerM2 = 2131296902;
    public static final int viewIdLowerN2 = 2131296903;
    public static final int viewIdLowerO2 = 2131296914;
    public static final int viewIdLowerP2 = 2131296915;
    public static final int viewIdLowerQ2 = 2131296916;
    public static final int viewIdLowerR2 = 2131296917;
    public static final int viewIdLowerS2 = 2131296991;
    public static final int viewIdLowerT2 = 2131296996;
    public static final int viewIdLowerU2 = 2131297039;
    public static final int viewIdLowerV2 = 2131297042;
    public static final int viewIdLowerW2 = 2131297044;
    public static final int viewIdLowerX2 = 2131297045;
    public static final int viewIdLowerY2 = 2131297046;
    public static final int viewIdLowerZ2 = 2131297048;

    /**
     * Lower-case 3 block, 2131297079 to 2131297116, starting one above viewIdZ2 (2131297078).
     * Single values are skipped at 2131297084, 2131297089, 2131297096 and 2131297103, then
     * viewIdLowerV3 to viewIdLowerW3 jumps 9; viewIdLowerZ3 sits one below viewIdA3.
     */
    public static final int viewIdLowerA3 = 2131297079;
    public static final int viewIdLowerB3 = 2131297080;
    public static final int viewIdLowerC3 = 2131297081;
    public static final int viewIdLowerD3 = 2131297082;
    public static final int viewIdLowerE3 = 2131297083;
    public static final int viewIdLowerF3 = 2131297085;
    public static final int viewIdLowerG3 = 2131297086;
    public static final int viewIdLowerH3 = 2131297087;
    public static final int viewIdLowerI3 = 2131297088;
    public static final int viewIdLowerJ3 = 2131297090;
    public static final int viewIdLowerK3 = 2131297091;
    public static final int viewIdLowerL3 = 2131297092;
    public static final int viewIdLowerM3 = 2131297093;
    public static final int viewIdLowerN3 = 2131297094;
    public static final int viewIdLowerO3 = 2131297095;
    public static final int viewIdLowerP3 = 2131297097;
    public static final int viewIdLowerQ3 = 2131297098;
    public static final int viewIdLowerR3 = 2131297099;
    public static final int viewIdLowerS3 = 2131297100;
    public static final int viewIdLowerT3 = 2131297101;
    public static final int viewIdLowerU3 = 2131297102;
    public static final int viewIdLowerV3 = 2131297104;
    public static final int viewIdLowerW3 = 2131297113;
    public static final int viewIdLowerX3 = 2131297114;
    public static final int viewIdLowerY3 = 2131297115;
    public static final int viewIdLowerZ3 = 2131297116;

    /**
     * Lower-case 4 block, 2131297231 to 2131297290, lying between viewIdZ3 (2131297230) and
     * viewIdA4 (2131297291) with no gap at either end. viewIdLowerE4 through viewIdLowerO4 are
     * eleven consecutive values (2131297238 to 2131297248); past them the steps widen to as much
     * as 9, as from viewIdLowerU4 to viewIdLowerV4.
     */
    public static final int viewIdLowerA4 = 2131297231;
    public static final int viewIdLowerB4 = 2131297232;
    public static final int viewIdLowerC4 = 2131297234;
    public static final int viewIdLowerD4 = 2131297236;
    public static final int viewIdLowerE4 = 2131297238;
    public static final int viewIdLowerF4 = 2131297239;
    public static final int viewIdLowerG4 = 2131297240;
    public static final int viewIdLowerH4 = 2131297241;
    public static final int viewIdLowerI4 = 2131297242;
    public static final int viewIdLowerJ4 = 2131297243;
    public static final int viewIdLowerK4 = 2131297244;
    public static final int viewIdLowerL4 = 2131297245;
    public static final int viewIdLowerM4 = 2131297246;
    public static final int viewIdLowerN4 = 2131297247;
    public static final int viewIdLowerO4 = 2131297248;
    public static final int viewIdLowerP4 = 2131297250;
    public static final int viewIdLowerQ4 = 2131297253;
    public static final int viewIdLowerR4 = 2131297260;
    public static final int viewIdLowerS4 = 2131297262;
    public static final int viewIdLowerT4 = 2131297269;
    public static final int viewIdLowerU4 = 2131297270;
    public static final int viewIdLowerV4 = 2131297279;
    public static final int viewIdLowerW4 = 2131297280;
    public static final int viewIdLowerX4 = 2131297282;
    public static final int viewIdLowerY4 = 2131297289;
    public static final int viewIdLowerZ4 = 2131297290;

    /**
     * Lower-case 5 block, 2131297500 to 2131297531, starting one above viewIdZ4. After a skip of
     * one value between viewIdLowerA5 and viewIdLowerB5, viewIdLowerB5 through viewIdLowerV5 are
     * twenty-one consecutive values, 2131297502 to 2131297522; from there steps of 2, 2, 3 and 2
     * lead to viewIdLowerZ5.
     */
    public static final int viewIdLowerA5 = 2131297500;
    public static final int viewIdLowerB5 = 2131297502;
    public static final int viewIdLowerC5 = 2131297503;
    public static final int viewIdLowerD5 = 2131297504;
    public static final int viewIdLowerE5 = 2131297505;
    public static final int viewIdLowerF5 = 2131297506;
    public static final int viewIdLowerG5 = 2131297507;
    public static final int viewIdLowerH5 = 2131297508;
    public static final int viewIdLowerI5 = 2131297509;
    public static final int viewIdLowerJ5 = 2131297510;
    public static final int viewIdLowerK5 = 2131297511;
    public static final int viewIdLowerL5 = 2131297512;
    public static final int viewIdLowerM5 = 2131297513;
    public static final int viewIdLowerN5 = 2131297514;
    public static final int viewIdLowerO5 = 2131297515;
    public static final int viewIdLowerP5 = 2131297516;
    public static final int viewIdLowerQ5 = 2131297517;
    public static final int viewIdLowerR5 = 2131297518;
    public static final int viewIdLowerS5 = 2131297519;
    public static final int viewIdLowerT5 = 2131297520;
    public static final int viewIdLowerU5 = 2131297521;
    public static final int viewIdLowerV5 = 2131297522;
    public static final int viewIdLowerW5 = 2131297524;
    public static final int viewIdLowerX5 = 2131297526;
    public static final int viewIdLowerY5 = 2131297529;
    public static final int viewIdLowerZ5 = 2131297531;

    /**
     * Lower-case 6 block, 2131297559 to 2131297593, starting two above viewIdZ5 (2131297557).
     * viewIdLowerE6 through viewIdLowerZ6 are twenty-two consecutive values from 2131297572, so
     * viewIdLowerZ6 = 2131297572 + 21 = 2131297593, which is one below viewIdA6.
     */
    public static final int viewIdLowerA6 = 2131297559;
    public static final int viewIdLowerB6 = 2131297563;
    public static final int viewIdLowerC6 = 2131297569;
    public static final int viewIdLowerD6 = 2131297570;
    public static final int viewIdLowerE6 = 2131297572;
    public static final int viewIdLowerF6 = 2131297573;
    public static final int viewIdLowerG6 = 2131297574;
    public static final int viewIdLowerH6 = 2131297575;
    public static final int viewIdLowerI6 = 2131297576;
    public static final int viewIdLowerJ6 = 2131297577;
    public static final int viewIdLowerK6 = 2131297578;
    public static final int viewIdLowerL6 = 2131297579;
    public static final int viewIdLowerM6 = 2131297580;
    public static final int viewIdLowerN6 = 2131297581;
    public static final int viewIdLowerO6 = 2131297582;
    public static final int viewIdLowerP6 = 2131297583;
    public static final int viewIdLowerQ6 = 2131297584;
    public static final int viewIdLowerR6 = 2131297585;
    public static final int viewIdLowerS6 = 2131297586;
    public static final int viewIdLowerT6 = 2131297587;
    public static final int viewIdLowerU6 = 2131297588;
    public static final int viewIdLowerV6 = 2131297589;
    public static final int viewIdLowerW6 = 2131297590;
    public static final int viewIdLowerX6 = 2131297591;
    public static final int viewIdLowerY6 = 2131297592;
    public static final int viewIdLowerZ6 = 2131297593;
}
