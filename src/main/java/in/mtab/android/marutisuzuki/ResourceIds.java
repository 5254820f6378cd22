package in.mtab.android.marutisuzuki;

// Fixed resource identifiers.
public final class ResourceIds {
	/**
	 * Every field here is a compile-time constant, so javac copies the number into each class that
	 * reads it. After changing a value, recompile those callers as well, or they keep the old
	 * number.
	 */
	public static final int idUpperA = 2131296446;
 	/**
 	 * No value can be worked out from its letter and digit, because the gaps differ from group to
 	 * group. For example, A0 to A1 adds 140, but B0 to B1 adds 131. Each number has to be copied
 	 * exactly.
 	 */
 	public static final int idUpperA0 = 2131296718;
 	public static final int idUpperA1= 2131296858;
 	public static final int idUpperA2 = 2131297203;
 	public static final int idUpperA3= 2131297808;
 	public static final int idUpperA4 = 2131298265;
 	public static final int idUpperA5 = 2131298586;
 	public static final int idUpperA6 = 2131298812;
 	/**
 	 * Within one letter, values rise with the suffix: the bare name comes first, then 0 through 6.
 	 * For example, A is 2131296446, A0 is 2131296718 and A6 is 2131298812.
 	 */
 	public static final int idUpperB= 2131296448;
 	public static final int idUpperB0 = 2131296729;
 	public static final int idUpperB1 = 2131296860;
 	public static final int idUpperB2 = 2131297216;
 	public static final int idUpperB3 = 2131297811;
 	public static final int idUpperB4 = 2131298266;
 	public static final int idUpperB5 = 2131298587;
 	public static final int idUpperB6 = 2131298816;
 	/**
 	 * For the same suffix, values rise from A to Z. For example, bare C (2131296449) sits between
 	 * B (2131296448) and D (2131296450).
 	 */
 	public static final int idUpperC= 2131296449;
 	public static final int idUpperC0 = 2131296736;
 	public static final int idUpperC1 = 2131296891;
 	public static final int idUpperC2 = 2131297218;
 	public static final int idUpperC3 = 2131297836;
 	public static final int idUpperC4 = 2131298278;
 	public static final int idUpperC5 = 2131298599;
 	public static final int idUpperC6 = 2131298817;
 	/**
 	 * 2131296446 is 0x7F0900BE. Every constant in this class shares the top 16 bits 0x7F09, from
 	 * 0x7F09004F up to 0x7F090B54. In Android's package/type/entry id layout, that puts them all
 	 * in one package and one resource type, and only the low 16 bits tell them apart.
 	 */
 	public static final int idUpperD = 2131296450;
 	public static final int idUpperD0 = 2131296742;
 	public static final int idUpperD1 = 2131296906;
 	public static final int idUpperD2 = 2131297225;
 	public static final int idUpperD3= 2131297840;
 	public static final int idUpperD4 = 2131298284;
 	public static final int idUpperD5 = 2131298606;
 	public static final int idUpperD6 = 2131298818;
 	/**
 	 * Android's resource tools assign these numbers when resources are compiled. A literal copy
 	 * therefore matches only the resource table it was taken from. Adding or removing a resource
 	 * of the same type can shift every number after it.
 	 */
 	public static final int idUpperE= 2131296451;
 	public static final int idUpperE0= 2131296754;
	public static final int idUpperE1= 2131296935;
 	public static final int idUpperE2= 2131297281;
 	public static final int idUpperE3= 2131297841;
 	public static final int idUpperE4 = 2131298287;
 	public static final int idUpperE5 = 2131298646;
 	public static final int idUpperE6 = 2131298819;
 	public static final int idUpperF= 2131296457;
 	public static final int idUpperF0= 2131296774;
	public static final int idUpperF1= 2131296936;
 	public static final int idUpperF2= 2131297311;
 	public static final int idUpperF3= 2131297842;
 	public static final int idUpperF4 = 2131298288;
 	public static final int idUpperF5 = 2131298647;
 	public static final int idUpperF6 = 2131298823;
 	public static final int idUpperG= 2131296459;
 	public static final int idUpperG0= 2131296775;
	public static final int idUpperG1= 2131296937;
 	public static final int idUpperG2= 2131297324;
 	public static final int idUpperG3= 2131297845;
 	public static final int idUpperG4 = 2131298289;
 	public static final int idUpperG5 = 2131298648;
 	public static final int idUpperG6 = 2131298824;
 	public static final int idUpperH= 2131296464;
 	public static final int idUpperH0= 2131296776;
	public static final int idUpperH1= 2131296938;
 	public static final int idUpperH2= 2131297335;
 	public static final int idUpperH3= 2131297850;
 	public static final int idUpperH4 = 2131298290;
 	public static final int idUpperH5 = 2131298657;
 	public static final int idUpperH6 = 2131298828;
 	public static final int idUpperI= 2131296487;
 	public static final int idUpperI0= 2131296777;
	public static final int idUpperI1= 2131296939;
 	public static final int idUpperI2= 2131297342;
 	public static final int idUpperI3= 2131297856;
 	public static final int idUpperI4 = 2131298295;
 	public static final int idUpperI5 = 2131298660;
 	public static final int idUpperI6 = 2131298830;
 	public static final int idUpperJ= 2131296506;
 	public static final int idUpperJ0= 2131296778;
	public static final int idUpperJ1= 2131296940;
 	public static final int idUpperJ2= 2131297404;
 	public static final int idUpperJ3= 2131297862;
 	public static final int idUpperJ4 = 2131298301;
 	public static final int idUpperJ5 = 2131298684;
 	public static final int idUpperJ6 = 2131298832;
 	public static final int idUpperK= 2131296507;
 	public static final int idUpperK0= 2131296779;
	public static final int idUpperK1= 2131296942;
 	public static final int idUpperK2= 2131297405;
 	public static final int idUpperK3= 2131297864;
 	public static final int idUpperK4 = 2131298306;
 	public static final int idUpperK5 = 2131298716;
 	public static final int idUpperK6 = 2131298833;
 	public static final int idUpperL= 2131296508;
 	public static final int idUpperL0= 2131296780;
	public static final int idUpperL1= 2131296948;
 	public static final int idUpperL2= 2131297447;
 	public static final int idUpperL3= 2131297866;
 	public static final int idUpperL4 = 2131298309;
 	public static final int idUpperL5 = 2131298719;
 	public static final int idUpperL6 = 2131298835;
 	public static final int idUpperM= 2131296517;
 	public static final int idUpperM0= 2131296781;
 	public static final int idUpperM1= 2131296951;
 	public static final int idUpperM2= 2131297459;
 	public static final int idUpperM3= 2131297867;
 	public static final int idUpperM4 = 2131298317;
 	public static final int idUpperM5 = 2131298720;
 	public static final int idUpperM6 = 2131298836;
 	public static final int idUpperN= 2131296518;
 	public static final int idUpperN0= 2131296782;
 	public static final int idUpperN1= 2131296958;
 	public static final int idUpperN2= 2131297498;
 	public static final int idUpperN3= 2131297868;
 	public static final int idUpperN4 = 2131298323;
 	public static final int idUpperN5 = 2131298722;
 	public static final int idUpperN6 = 2131298837;
 	public static final int idUpperO= 2131296529;
 	public static final int idUpperO0= 2131296783;
	public static final int idUpperO1= 2131296963;
 	public static final int idUpperO2= 2131297518;
 	public static final int idUpperO3= 2131297871;
 	public static final int idUpperO4 = 2131298327;
 	public static final int idUpperO5 = 2131298724;
 	public static final int idUpperO6 = 2131298839;
 	public static final int idUpperP= 2131296543;
 	public static final int idUpperP0= 2131296784;
 	public static final int idUpperP1= 2131296964;
 	public static final int idUpperP2= 2131297519;
 	public static final int idUpperP3= 2131297872;
 	public static final int idUpperP4 = 2131298328;
 	public static final int idUpperP5 = 2131298725;
 	public static final int idUpperP6 = 2131298846;
 	public static final int idUpperQ= 2131296565;
 	public static final int idUpperQ0= 2131296785;
 	public static final int idUpperQ1= 2131296969;
 	public static final int idUpperQ2= 2131297520;
 	public static final int idUpperQ3= 2131297873;
 	public static final int idUpperQ4 = 2131298332;
 	public static final int idUpperQ5 = 2131298726;
 	public static final int idUpperQ6 = 2131298847;
 	public static final int idUpperR= 2131296567;
 	public static final int idUpperR0= 2131296786;
 	public static final int idUpperR1= 2131296974;
 	public static final int idUpperR2= 2131297521;
 	public static final int idUpperR3= 2131297874;
 	public static final int idUpperR4 = 2131298338;
 	public static final int idUpperR5 = 2131298729;
 	public static final int idUpperR6 = 2131298848;
 	public static final int idUpperS= 2131296585;
 	public static final int idUpperS0= 2131296787;
 	public static final int idUpperS1= 2131296976;
 	public static final int idUpperS2= 2131297522;
 	public static final int idUpperS3= 2131297875;
 	public static final int idUpperS4 = 2131298341;
 	public static final int idUpperS5 = 2131298730;
 	public static final int idUpperS6 = 2131298850;
 	public static final int idUpperT= 2131296591;
 	public static final int idUpperT0= 2131296788;
 	public static final int idUpperT1= 2131296977;
 	public static final int idUpperT2= 2131297523;
 	public static final int idUpperT3= 2131297876;
 	public static final int idUpperT4 = 2131298346;
 	public static final int idUpperT5 = 2131298731;
 	public static final int idUpperT6 = 2131298851;
 	public static final int idUpperU= 2131296592;
 	public static final int idUpperU0= 2131296789;
 	public static final int idUpperU1= 2131296978;
 	public static final int idUpperU2= 2131297528;
 	public static final int idUpperU3= 2131297880;
 	public static final int idUpperU4 = 2131298347;
 	public static final int idUpperU5 = 2131298732;
 	public static final int idUpperU6 = 2131298854;
 	public static final int idUpperV= 2131296597;
 	public static final int idUpperV0= 2131296790;
 	public static final int idUpperV1= 2131296980;
 	public static final int idUpperV2= 2131297529;
 	public static final int idUpperV3= 2131297881;
 	public static final int idUpperV4 = 2131298348;
 	public static final int idUpperV5 = 2131298734;
 	public static final int idUpperV6 = 2131298859;
 	public static final int idUpperW= 2131296610;
 	public static final int idUpperW0= 2131296794;
 	public static final int idUpperW1= 2131296981;
 	public static final int idUpperW2= 2131297530;
 	public static final int idUpperW3= 2131297882;
 	public static final int idUpperW4 = 2131298392;
 	public static final int idUpperW5 = 2131298735;
 	public static final int idUpperW6 = 2131298861;
 	public static final int idUpperX= 2131296618;
 	public static final int idUpperX0= 2131296795;
 	public static final int idUpperX1= 2131296985;
 	public static final int idUpperX2= 2131297532;
 	public static final int idUpperX3= 2131297883;
 	public static final int idUpperX4 = 2131298393;
 	public static final int idUpperX5 = 2131298736;
 	public static final int idUpperX6 = 2131298862;
 	public static final int idUpperY= 2131296623;
 	public static final int idUpperY0= 2131296796;
 	public static final int idUpperY1= 2131296987;
 	public static final int idUpperY2= 2131297540;
 	public static final int idUpperY3= 2131297884;
 	public static final int idUpperY4 = 2131298412;
 	public static final int idUpperY5 = 2131298738;
 	public static final int idUpperY6 = 2131298863;
 	/**
 	 * Z6 (2131298866) is the largest upper-case value. Lower-case a7, at 2131298867, is the next
 	 * number up.
 	 */
 	public static final int idUpperZ= 2131296626;
 	public static final int idUpperZ0= 2131296798;
 	public static final int idUpperZ1= 2131296991;
 	public static final int idUpperZ2= 2131297547;
 	public static final int idUpperZ3= 2131297885;
 	public static final int idUpperZ4 = 2131298417;
 	public static final int idUpperZ5 = 2131298741;
 	public static final int idUpperZ6 = 2131298866;

 	/**
 	 * The lower-case block interleaves with the upper-case one. Each lower-case suffix level sits
 	 * just below the upper-case level with the same suffix. For example, lower z (2131296445) is
 	 * one less than upper A (2131296446), and lower z0 (2131296717) is one less than upper A0
 	 * (2131296718).
 	 */
 	public static final int idLowerA = 2131296335;
 	/**
 	 * Because of that strict interleaved order, every value in the class is distinct. Any set of
 	 * these constants can therefore appear as separate case labels in one switch; a repeated value
 	 * would stop that switch from compiling.
 	 */
 	public static final int idLowerA0 = 2131296627;
 	public static final int idLowerA1= 2131296799;
 	public static final int idLowerA2 = 2131296992;
 	public static final int idLowerA3= 2131297552;
 	public static final int idLowerA4 = 2131297886;
 	public static final int idLowerA5 = 2131298450;
 	public static final int idLowerA6 = 2131298742;
 	/**
 	 * Lower-case names run to suffix 7, while upper-case names stop at 6. A7 is 2131298867, one
 	 * above upper Z6 at 2131298866.
 	 */
 	public static final int idLowerA7= 2131298867;
 	public static final int idLowerB= 2131296336;
 	public static final int idLowerB0 = 2131296628;
 	public static final int idLowerB1 = 2131296802;
 	public static final int idLowerB2 = 2131296993;
 	public static final int idLowerB3 = 2131297555;
 	public static final int idLowerB4 = 2131297887;
 	public static final int idLowerB5 = 2131298460;
 	public static final int idLowerB6 = 2131298745;
 	public static final int idLowerB7 = 2131298869;
 	public static final int idLowerC= 2131296338;
 	public static final int idLowerC0 = 2131296658;
 	public static final int idLowerC1 = 2131296803;
 	public static final int idLowerC2 = 2131296994;
 	public static final int idLowerC3 = 2131297556;
 	public static final int idLowerC4 = 2131297888;
 	public static final int idLowerC5 = 2131298464;
 	public static final int idLowerC6 = 2131298746;
 	public static final int idLowerC7 = 2131298871;
 	public static final int idLowerD= 2131296358;
 	public static final int idLowerD0 = 2131296659;
 	public static final int idLowerD1 = 2131296804;
 	public static final int idLowerD2 = 2131296996;
 	public static final int idLowerD3 = 2131297557;
 	public static final int idLowerD4 = 2131297899;
 	public static final int idLowerD5 = 2131298465;
 	public static final int idLowerD6 = 2131298751;
 	public static final int idLowerD7 = 2131298872;
 	public static final int idLowerE= 2131296360;
 	public static final int idLowerE0= 2131296667;
	public static final int idLowerE1= 2131296806;
 	public static final int idLowerE2= 2131296998;
 	public static final int idLowerE3= 2131297558;
 	public static final int idLowerE4 = 2131297950;
 	public static final int idLowerE5 = 2131298466;
 	public static final int idLowerE6 = 2131298752;
 	public static final int idLowerE7 = 2131298873;
 	public static final int idLowerF= 2131296370;
 	public static final int idLowerF0= 2131296668;
	public static final int idLowerF1= 2131296808;
 	public static final int idLowerF2= 2131297003;
 	public static final int idLowerF3= 2131297560;
 	public static final int idLowerF4 = 2131297951;
 	public static final int idLowerF5 = 2131298468;
 	public static final int idLowerF6 = 2131298755;
 	public static final int idLowerF7 = 2131298874;
 	public static final int idLowerG= 2131296395;
 	public static final int idLowerG0= 2131296671;
	public static final int idLowerG1= 2131296809;
 	public static final int idLowerG2= 2131297005;
 	public static final int idLowerG3= 2131297591;
 	public static final int idLowerG4 = 2131297952;
 	public static final int idLowerG5 = 2131298469;
 	public static final int idLowerG6 = 2131298756;
 	public static final int idLowerG7 = 2131298875;
 	public static final int idLowerH= 2131296401;
 	public static final int idLowerH0= 2131296672;
	public static final int idLowerH1= 2131296810;
 	public static final int idLowerH2= 2131297026;
 	public static final int idLowerH3= 2131297592;
 	public static final int idLowerH4 = 2131297982;
 	public static final int idLowerH5 = 2131298470;
 	public static final int idLowerH6 = 2131298757;
 	public static final int idLowerH7 = 2131298877;
 	public static final int idLowerI= 2131296404;
 	public static final int idLowerI0= 2131296673;
	public static final int idLowerI1= 2131296811;
 	public static final int idLowerI2= 2131297027;
 	public static final int idLowerI3= 2131297596;
 	public static final int idLowerI4 = 2131297983;
 	public static final int idLowerI5 = 2131298475;
 	public static final int idLowerI6 = 2131298762;
 	public static final int idLowerI7 = 2131298884;
 	public static final int idLowerJ= 2131296405;
 	public static final int idLowerJ0= 2131296674;
	public static final int idLowerJ1= 2131296814;
 	public static final int idLowerJ2= 2131297028;
 	public static final int idLowerJ3= 2131297617;
 	public static final int idLowerJ4 = 2131297990;
 	public static final int idLowerJ5 = 2131298476;
 	public static final int idLowerJ6 = 2131298763;
 	/**
 	 * The suffix-7 series has the widest gaps, such as 86 from I7 (2131298884) to J7 (2131298970).
 	 * Neighbouring values therefore say nothing about which numbers lie between them.
 	 */
 	public static final int idLowerJ7 = 2131298970;
 	public static final int idLowerK= 2131296411;
 	public static final int idLowerK0= 2131296675;
	public static final int idLowerK1= 2131296815;
 	public static final int idLowerK2= 2131297030;
 	public static final int idLowerK3= 2131297623;
 	public static final int idLowerK4 = 2131298004;
 	public static final int idLowerK5 = 2131298478;
 	public static final int idLowerK6 = 2131298766;
 	public static final int idLowerK7 = 2131298971;
 	public static final int idLowerL= 2131296412;
 	public static final int idLowerL0= 2131296676;
	public static final int idLowerL1= 2131296818;
 	public static final int idLowerL2= 2131297031;
 	public static final int idLowerL3= 2131297624;
 	public static final int idLowerL4 = 2131298006;
 	public static final int idLowerL5 = 2131298479;
 	public static final int idLowerL6 = 2131298767;
 	public static final int idLowerL7 = 2131298972;
 	public static final int idLowerM= 2131296419;
 	public static final int idLowerM0= 2131296677;
 	public static final int idLowerM1= 2131296819;
 	public static final int idLowerM2= 2131297032;
 	public static final int idLowerM3= 2131297625;
 	public static final int idLowerM4 = 2131298009;
 	public static final int idLowerM5 = 2131298496;
 	public static final int idLowerM6 = 2131298777;
 	public static final int idLowerM7 = 2131298973;
 	public static final int idLowerN= 2131296430;
 	public static final int idLowerN0= 2131296678;
	public static final int idLowerN1= 2131296820;
 	public static final int idLowerN2= 2131297041;
 	public static final int idLowerN3= 2131297629;
 	public static final int idLowerN4 = 2131298010;
 	public static final int idLowerN5 = 2131298500;
 	public static final int idLowerN6 = 2131298778;
 	public static final int idLowerN7 = 2131298980;
 	public static final int idLowerO= 2131296431;
 	public static final int idLowerO0= 2131296679;
	public static final int idLowerO1= 2131296821;
 	public static final int idLowerO2= 2131297043;
 	public static final int idLowerO3= 2131297630;
 	public static final int idLowerO4 = 2131298011;
 	public static final int idLowerO5 = 2131298530;
 	public static final int idLowerO6 = 2131298780;
 	public static final int idLowerO7 = 2131298991;
 	public static final int idLowerP= 2131296432;
 	public static final int idLowerP0= 2131296692;
 	public static final int idLowerP1= 2131296824;
 	public static final int idLowerP2= 2131297053;
 	public static final int idLowerP3= 2131297633;
 	public static final int idLowerP4 = 2131298015;
 	public static final int idLowerP5 = 2131298531;
 	public static final int idLowerP6 = 2131298784;
 	public static final int idLowerP7 = 2131299012;
 	public static final int idLowerQ= 2131296433;
 	public static final int idLowerQ0= 2131296693;
 	public static final int idLowerQ1= 2131296825;
 	public static final int idLowerQ2= 2131297054;
 	public static final int idLowerQ3= 2131297774;
 	public static final int idLowerQ4 = 2131298019;
 	public static final int idLowerQ5 = 2131298534;
 	public static final int idLowerQ6 = 2131298785;
 	public static final int idLowerQ7 = 2131299033;
 	public static final int idLowerR= 2131296435;
 	public static final int idLowerR0= 2131296694;
 	public static final int idLowerR1= 2131296826;
 	public static final int idLowerR2= 2131297055;
 	public static final int idLowerR3= 2131297781;
 	public static final int idLowerR4 = 2131298059;
 	public static final int idLowerR5 = 2131298535;
 	public static final int idLowerR6 = 2131298787;
 	public static final int idLowerR7 = 2131299103;
 	public static final int idLowerS= 2131296437;
 	public static final int idLowerS0= 2131296695;
 	public static final int idLowerS1= 2131296827;
 	public static final int idLowerS2= 2131297069;
 	public static final int idLowerS3= 2131297782;
 	public static final int idLowerS4 = 2131298067;
 	public static final int idLowerS5 = 2131298536;
 	public static final int idLowerS6 = 2131298789;
 	public static final int idLowerS7 = 2131299105;
 	public static final int idLowerT= 2131296438;
 	public static final int idLowerT0= 2131296697;
 	public static final int idLowerT1= 2131296828;
 	public static final int idLowerT2= 2131297085;
 	public static final int idLowerT3= 2131297783;
 	public static final int idLowerT4 = 2131298069;
 	public static final int idLowerT5 = 2131298543;
 	public static final int idLowerT6 = 2131298791;
 	public static final int idLowerT7 = 2131299110;
 	public static final int idLowerU= 2131296440;
 	public static final int idLowerU0= 2131296699;
 	public static final int idLowerU1= 2131296829;
 	public static final int idLowerU2= 2131297086;
 	public static final int idLowerU3= 2131297786;
 	public static final int idLowerU4 = 2131298087;
 	public static final int idLowerU5 = 2131298545;
 	public static final int idLowerU6 = 2131298795;
 	public static final int idLowerU7 = 2131299113;
 	public static final int idLowerV= 2131296441;
 	public static final int idLowerV0= 2131296700;
 	public static final int idLowerV1= 2131296830;
 	public static final int idLowerV2= 2131297110;
 	public static final int idLowerV3= 2131297787;
 	public static final int idLowerV4 = 2131298195;
 	public static final int idLowerV5 = 2131298546;
 	public static final int idLowerV6 = 2131298799;
 	public static final int idLowerV7 = 2131299115;
 	public static final int idLowerW= 2131296442;
 	public static final int idLowerW0= 2131296701;
 	public static final int idLowerW1= 2131296831;
 	public static final int idLowerW2= 2131297111;
 	public static final int idLowerW3= 2131297794;
 	public static final int idLowerW4 = 2131298206;
 	public static final int idLowerW5 = 2131298563;
 	public static final int idLowerW6 = 2131298806;
 	public static final int idLowerW7 = 2131299124;
 	public static final int idLowerX= 2131296443;
 	public static final int idLowerX0= 2131296702;
 	public static final int idLowerX1= 2131296839;
 	public static final int idLowerX2= 2131297128;
 	public static final int idLowerX3= 2131297799;
 	public static final int idLowerX4 = 2131298210;
 	public static final int idLowerX5 = 2131298565;
 	public static final int idLowerX6 = 2131298807;
 	public static final int idLowerX7 = 2131299125;
 	public static final int idLowerY= 2131296444;
 	public static final int idLowerY0= 2131296704;
 	public static final int idLowerY1= 2131296843;
 	public static final int idLowerY2= 2131297134;
 	public static final int idLowerY3= 2131297801;
 	public static final int idLowerY4 = 2131298255;
 	public static final int idLowerY5 = 2131298577;
 	public static final int idLowerY6 = 2131298808;
 	public static final int idLowerY7 = 2131299139;
 	public static final int idLowerZ= 2131296445;
 	public static final int idLowerZ0= 2131296717;
 	public static final int idLowerZ1= 2131296845;
 	public static final int idLowerZ2= 2131297163;
 	public static final int idLowerZ3= 2131297803;
 	public static final int idLowerZ4 = 2131298264;
 	public static final int idLowerZ5 = 2131298582;
 	public static final int idLowerZ6 = 2131298809;
 	/**
 	 * Z7, at 2131299156, is the largest value in the class.
 	 */
 	public static final int idLowerZ7 = 2131299156;
 }
