/*
 * Groups many collected values (strings, numbers, lists, sets and maps) into one object, and tags
 * each field with a FieldKey short name. Values go in only through setters. The class declares no
 * getters and no constructor, so a new instance holds null in each object field, 0 in each int
 * field and false in the boolean field until a setter runs. The setters need no call order and can
 * be called again to replace a value. Setter visibility is mixed (public, package-private or
 * private), which limits which code may fill which field.
 */
package com.ishumei.info;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holder for collected values; each field is stored under the short key given by {@link FieldKey}.
 */
public class CollectedInfo {
    /**
     * The number in each key matches the number in the field name, so entry1 sits under a1 and
     * entry136 under a136. The keys have gaps: there is no a3 or a8.
     */
    @FieldKey(name = "a1")
    private String entry1;
    @FieldKey(name = "a2")
    private String entry2;
    @FieldKey(name = "a4")
    private String entry4;
    @FieldKey(name = "a5")
    private String entry5;
    @FieldKey(name = "a6")
    private String entry6;
    /**
     * A wrapper type such as Long can hold null, so an unset value differs from a stored 0. The
     * int and boolean fields further down start at 0 or false, and that looks the same as a value
     * explicitly set to 0 or false.
     */
    @FieldKey(name = "a9")
    private Long entry9;
    @FieldKey(name = "a10")
    private String entry10;
    @FieldKey(name = "a11")
    private String entry11;
    /**
     * Declaration order does not follow key order: a7 is declared after a11, so the field order
     * cannot be used to find a key.
     */
    @FieldKey(name = "a7")
    private String entry7;
    @FieldKey(name = "a15")
    private String entry15;
    /**
     * A collection field holds whatever reference its setter received, and nothing copies it. A
     * caller that keeps editing the list after setting it therefore changes what this object
     * holds.
     */
    @FieldKey(name = "a17")
    private List<String> entry17;
    @FieldKey(name = "a18")
    private Map<String, String> entry18;
    @FieldKey(name = "a19")
    private String entry19;
    @FieldKey(name = "a21")
    private String entry21;
    @FieldKey(name = "a24")
    private String entry24;
    @FieldKey(name = "a29")
    private String entry29;
    @FieldKey(name = "a30")
    private String entry30;
    @FieldKey(name = "a31")
    private String entry31;
    /**
     * Integer fields accept null from their setters, which leaves the value unset, unlike the
     * primitive int fields declared later.
     */
    @FieldKey(name = "a32")
    private Integer entry32;
    @FieldKey(name = "a33")
    private String entry33;
    @FieldKey(name = "a34")
    private Integer entry34;
    @FieldKey(name = "a36")
    private String entry36;
    @FieldKey(name = "a37")
    private Integer entry37;
    @FieldKey(name = "a38")
    private String entry38;
    @FieldKey(name = "a39")
    private String entry39;
    @FieldKey(name = "a40")
    private Long entry40;
    @FieldKey(name = "a44")
    private String entry44;
    @FieldKey(name = "a45")
    private String entry45;
    @FieldKey(name = "a46")
    private Map<String, String> entry46;
    @FieldKey(name = "a47")
    private List<String> entry47;
    @FieldKey(name = "a48")
    private Long entry48;
    @FieldKey(name = "a50")
    private Map<String, String> entry50;
    /**
     * A map with Object values accepts values of any type, unlike String-valued maps such as
     * entry18, so its contents are not type-checked when they are put in.
     */
    @FieldKey(name = "a53")
    private Map<String, Object> entry53;
    @FieldKey(name = "a56")
    private String entry56;
    @FieldKey(name = "a57")
    private Integer entry57;
    @FieldKey(name = "a60")
    private String entry60;
    @FieldKey(name = "a62")
    private String entry62;
    @FieldKey(name = "a63")
    private List<String> entry63;
    @FieldKey(name = "a64")
    private Map<String, Object> entry64;
    @FieldKey(name = "a65")
    private Long entry65;
    @FieldKey(name = "a66")
    private Map<String, String> entry66;
    @FieldKey(name = "a68")
    private List<String> entry68;
    @FieldKey(name = "a69")
    private Long entry69;
    @FieldKey(name = "a70")
    private Long entry70;
    @FieldKey(name = "a71")
    private Long entry71;
    /**
     * The values here are boxed Integers, so the map can hold null values as well as numbers.
     */
    @FieldKey(name = "a72")
    private Map<String, Integer> entry72;
    @FieldKey(name = "a73")
    private Integer entry73;
    @FieldKey(name = "a74")
    private Integer entry74;
    @FieldKey(name = "a75")
    private Integer entry75;
    @FieldKey(name = "a76")
    private String entry76;
    @FieldKey(name = "a77")
    private Map<String, Object> entry77;
    /**
     * Set<Object> takes elements of any type, even mixed within one set, while entry85 below is
     * limited to String elements.
     */
    @FieldKey(name = "a78")
    private Set<Object> entry78;
    @FieldKey(name = "a79")
    private String entry79;
    @FieldKey(name = "a80")
    private String entry80;
    @FieldKey(name = "a83")
    private String entry83;
    @FieldKey(name = "a85")
    private Set<String> entry85;
    @FieldKey(name = "a86")
    private String entry86;
    @FieldKey(name = "a88")
    private String entry88;
    @FieldKey(name = "a90")
    private Integer entry90;
    @FieldKey(name = "a92")
    private String entry92;
    @FieldKey(name = "a93")
    private Integer entry93;
    @FieldKey(name = "a96")
    private String entry96;
    @FieldKey(name = "a97")
    private String entry97;
    @FieldKey(name = "a98")
    private String entry98;
    @FieldKey(name = "a99")
    private String entry99;
    @FieldKey(name = "a100")
    private String entry100;
    @FieldKey(name = "a101")
    private String entry101;
    @FieldKey(name = "a102")
    private List<String> entry102;
    @FieldKey(name = "a103")
    private String entry103;
    @FieldKey(name = "a105")
    private Map<String, Object> entry105;
    @FieldKey(name = "a107")
    private Map<String, Object> entry107;
    @FieldKey(name = "a108")
    private String entry108;
    @FieldKey(name = "a109")
    private String entry109;
    @FieldKey(name = "a110")
    private String entry110;
    @FieldKey(name = "a111")
    private String entry111;
    /**
     * The first primitive field: it starts at 0 on a new instance, and its setter can only move it
     * to 1.
     */
    @FieldKey(name = "a113")
    private int entry113;
    @FieldKey(name = "a114")
    private List<String> entry114;
    @FieldKey(name = "a115")
    private List<String> entry115;
    @FieldKey(name = "a116")
    private Map<String, Object> entry116;
    /**
     * Starts false on a new instance, and nothing in this class sets it back to false once its
     * setter has run.
     */
    @FieldKey(name = "a117")
    private boolean entry117;
    /**
     * A nested map in which each outer key leads to its own inner map of Float values, so reading
     * one number takes two lookups: the outer key, then the inner key.
     */
    @FieldKey(name = "a119")
    private Map<String, Map<String, Float>> entry119;
    @FieldKey(name = "a120")
    private Map<String, Long> entry120;
    /**
     * Unlike entry113 and entry135, this int takes the passed argument as is, so an explicit 0
     * cannot be told apart from never set.
     */
    @FieldKey(name = "a121")
    private int entry121;
    @FieldKey(name = "a123")
    private Map<String, Integer> entry123;
    @FieldKey(name = "a124")
    private String entry124;
    @FieldKey(name = "a125")
    private Map<String, Long> entry125;
    @FieldKey(name = "a126")
    private String entry126;
    @FieldKey(name = "a127")
    private int entry127;
    @FieldKey(name = "a129")
    private int entry129;
    @FieldKey(name = "a130")
    private int entry130;
    @FieldKey(name = "a131")
    private String entry131;
    @FieldKey(name = "a132")
    private String entry132;
    @FieldKey(name = "a133")
    private int entry133;
    @FieldKey(name = "a134")
    private List<String> entry134;
    @FieldKey(name = "a135")
    private int entry135;
    @FieldKey(name = "a136")
    private String entry136;

    /**
     * Package-private and final: callable only from classes in com.ishumei.info, and a subclass
     * cannot override it. Passing null clears the stored value.
     */
    final void setEntry1(String entry1) {
        this.entry1 = entry1;
    }

    /**
     * Public, unlike the setters of entry1 and entry4 beside it, so code in other packages may set
     * this field.
     */
    public final void setEntry2(String entry2) {
        this.entry2 = entry2;
    }

    final void setEntry4(String entry4) {
        this.entry4 = entry4;
    }

    final void setEntry5(String entry5) {
        this.entry5 = entry5;
    }

    public final void setEntry6(String entry6) {
        this.entry6 = entry6;
    }

    /**
     * Takes a boxed Long, so null is accepted and stored, which returns the field to its unset
     * state.
     */
    public final void setEntry9(Long entry9) {
        this.entry9 = entry9;
    }

    final void setEntry10(String entry10) {
        this.entry10 = entry10;
    }

    final void setEntry11(String entry11) {
        this.entry11 = entry11;
    }

    final void setEntry7(String entry7) {
        this.entry7 = entry7;
    }

    final void setEntry15(String entry15) {
        this.entry15 = entry15;
    }

    /**
     * Stores the list reference it is given. Passing the same list again changes nothing, and
     * passing null drops the earlier list.
     */
    public final void setEntry17(List<String> entry17) {
        this.entry17 = entry17;
    }

    final void setEntry18(Map<String, String> entry18) {
        this.entry18 = entry18;
    }

    final void setEntry19(String entry19) {
        this.entry19 = entry19;
    }

    /**
     * Private, so neither other classes in this package nor code outside it can set entry21
     * through this method.
     */
    private void setEntry21(String entry21) {
        this.entry21 = entry21;
    }

    final void setEntry24(String entry24) {
        this.entry24 = entry24;
    }

    final void setEntry29(String entry29) {
        this.entry29 = entry29;
    }

    final void setEntry30(String entry30) {
        this.entry30 = entry30;
    }

    /**
     * The setters here run in a different order from the fields (33 and 34 before 31 and 32). The
     * order of methods has no effect on behaviour.
     */
    final void setEntry33(String entry33) {
        this.entry33 = entry33;
    }

    final void setEntry34(Integer entry34) {
        this.entry34 = entry34;
    }

    final void setEntry31(String entry31) {
        this.entry31 = entry31;
    }

    final void setEntry32(Integer entry32) {
        this.entry32 = entry32;
    }

    final void setEntry36(String entry36) {
        this.entry36 = entry36;
    }

    final void setEntry37(Integer entry37) {
        this.entry37 = entry37;
    }

    final void setEntry38(String entry38) {
        this.entry38 = entry38;
    }

    final void setEntry39(String entry39) {
        this.entry39 = entry39;
    }

    final void setEntry40(Long entry40) {
        this.entry40 = entry40;
    }

    public final void setEntry44(String entry44) {
        this.entry44 = entry44;
    }

    final void setEntry45(String entry45) {
        this.entry45 = entry45;
    }

    final void setEntry46(Map<String, String> entry46) {
        this.entry46 = entry46;
    }

    final void setEntry47(List<String> entry47) {
        this.entry47 = entry47;
    }

    final void setEntry48(Long entry48) {
        this.entry48 = entry48;
    }

    final void setEntry50(Map<String, String> entry50) {
        this.entry50 = entry50;
    }

    final void setEntry53(Map<String, Object> entry53) {
        this.entry53 = entry53;
    }

    final void setEntry56(String entry56) {
        this.entry56 = entry56;
    }

    final void setEntry57(Integer entry57) {
        this.entry57 = entry57;
    }

    /**
     * Public, while the neighbouring setters for entry56, entry57 and entry62 are package-private.
     */
    public final void setEntry60(String entry60) {
        this.entry60 = entry60;
    }

    final void setEntry62(String entry62) {
        this.entry62 = entry62;
    }

    final void setEntry63(List<String> entry63) {
        this.entry63 = entry63;
    }

    final void setEntry64(Map<String, Object> entry64) {
        this.entry64 = entry64;
    }

    /**
     * Private like setEntry66 below, so entry65 and entry66 can be set only from code inside this
     * class.
     */
    private void setEntry65(Long entry65) {
        this.entry65 = entry65;
    }

    private void setEntry66(Map<String, String> entry66) {
        this.entry66 = entry66;
    }

    final void setEntry68(List<String> entry68) {
        this.entry68 = entry68;
    }

    public final void setEntry69(Long entry69) {
        this.entry69 = entry69;
    }

    public final void setEntry70(Long entry70) {
        this.entry70 = entry70;
    }

    public final void setEntry71(Long entry71) {
        this.entry71 = entry71;
    }

    final void setEntry72(Map<String, Integer> entry72) {
        this.entry72 = entry72;
    }

    final void setEntry73(Integer entry73) {
        this.entry73 = entry73;
    }

    final void setEntry74(Integer entry74) {
        this.entry74 = entry74;
    }

    final void setEntry75(Integer entry75) {
        this.entry75 = entry75;
    }

    final void setEntry76(String entry76) {
        this.entry76 = entry76;
    }

    final void setEntry77(Map<String, Object> entry77) {
        this.entry77 = entry77;
    }

    final void setEntry79(String entry79) {
        this.entry79 = entry79;
    }

    /**
     * Declared after setEntry79 although its key is a78. It stores the set exactly as passed,
     * including null.
     */
    final void setEntry78(Set<Object> entry78) {
        this.entry78 = entry78;
    }

    final void setEntry80(String entry80) {
        this.entry80 = entry80;
    }

    final void setEntry83(String entry83) {
        this.entry83 = entry83;
    }

    final void setEntry85(Set<String> entry85) {
        this.entry85 = entry85;
    }

    public final void setEntry86(String entry86) {
        this.entry86 = entry86;
    }

    final void setEntry88(String entry88) {
        this.entry88 = entry88;
    }

    final void setEntry90(Integer entry90) {
        this.entry90 = entry90;
    }

    final void setEntry92(String entry92) {
        this.entry92 = entry92;
    }

    final void setEntry93(Integer entry93) {
        this.entry93 = entry93;
    }

    final void setEntry96(String entry96) {
        this.entry96 = entry96;
    }

    /**
     * setEntry97 and setEntry98 are public, while setEntry99 to setEntry102 after them are
     * package-private.
     */
    public final void setEntry97(String entry97) {
        this.entry97 = entry97;
    }

    public final void setEntry98(String entry98) {
        this.entry98 = entry98;
    }

    final void setEntry99(String entry99) {
        this.entry99 = entry99;
    }

    final void setEntry100(String entry100) {
        this.entry100 = entry100;
    }

    final void setEntry101(String entry101) {
        this.entry101 = entry101;
    }

    final void setEntry102(List<String> entry102) {
        this.entry102 = entry102;
    }

    public final void setEntry103(String entry103) {
        this.entry103 = entry103;
    }

    /**
     * Keeps the caller's map reference, so later puts into that map by the caller show up in this
     * field.
     */
    final void setEntry105(Map<String, Object> entry105) {
        this.entry105 = entry105;
    }

    final void setEntry107(Map<String, Object> entry107) {
        this.entry107 = entry107;
    }

    public final void setEntry108(String entry108) {
        this.entry108 = entry108;
    }

    public final void setEntry109(String entry109) {
        this.entry109 = entry109;
    }

    public final void setEntry110(String entry110) {
        this.entry110 = entry110;
    }

    public final void setEntry111(String entry111) {
        this.entry111 = entry111;
    }

    // The argument is ignored; the value is always 1.
    public final void setEntry113(int entry113) {
        // Example: setEntry113(0) and setEntry113(42) both leave entry113 at 1, while an instance
        // that never calls this setter keeps 0.
        this.entry113 = 1;
    }

    public final void setEntry114(List<String> entry114) {
        this.entry114 = entry114;
    }

    public final void setEntry115(List<String> entry115) {
        this.entry115 = entry115;
    }

    public final void setEntry116(Map<String, Object> entry116) {
        this.entry116 = entry116;
    }

    // The argument is ignored; the value is always true.
    public final void setEntry117(boolean entry117) {
        // Example: setEntry117(false) still leaves entry117 true, and a fresh instance that never
        // calls this setter keeps false.
        this.entry117 = true;
    }

    /**
     * Stores only the outer map reference, so the inner maps stay shared with the caller as well.
     */
    public final void setEntry119(Map<String, Map<String, Float>> entry119) {
        this.entry119 = entry119;
    }

    public final void setEntry120(Map<String, Long> entry120) {
        this.entry120 = entry120;
    }

    /**
     * Plain assignment with no range check: setEntry121(-3) stores -3.
     */
    public final void setEntry121(int entry121) {
        this.entry121 = entry121;
    }

    public final void setEntry123(Map<String, Integer> entry123) {
        this.entry123 = entry123;
    }

    public final void setEntry124(String entry124) {
        this.entry124 = entry124;
    }

    /**
     * Map<String, Long> values are boxed, so a key may map to null as well as to a number.
     */
    public final void setEntry125(Map<String, Long> entry125) {
        this.entry125 = entry125;
    }

    public final void setEntry126(String entry126) {
        this.entry126 = entry126;
    }

    public final void setEntry127(int entry127) {
        this.entry127 = entry127;
    }

    public final void setEntry129(int entry129) {
        this.entry129 = entry129;
    }

    public final void setEntry130(int entry130) {
        this.entry130 = entry130;
    }

    public final void setEntry131(String entry131) {
        this.entry131 = entry131;
    }

    public final void setEntry132(String entry132) {
        this.entry132 = entry132;
    }

    public final void setEntry133(int entry133) {
        this.entry133 = entry133;
    }

    public final void setEntry134(List<String> entry134) {
        this.entry134 = entry134;
    }

    // The argument is ignored; the value is always 1.
    public final void setEntry135(int entry135) {
        // Example: setEntry135(0) leaves entry135 at 1, so once this setter has run the field
        // never reads 0 again.
        this.entry135 = 1;
    }

    /**
     * Like the other String setters, it stores null or an empty string unchanged, with no trimming
     * or validation.
     */
    public final void setEntry136(String entry136) {
        this.entry136 = entry136;
    }
}
