/*
 * Rewrites the numbered word fields of one CipherState through a single fixed run of AND, OR, XOR
 * and AND-NOT assignments, with no branches or loops, so every call executes the same steps
 * whatever the values are. The mixer keeps only a reference to that state, bound by either
 * constructor, and transform is its sole operation. Because every operator is bitwise, each bit
 * position of each result depends only on the same bit position of the words it reads. Fields
 * serve in turn as inputs, scratch and accumulated outputs: many are read with their value on
 * entry, later overwritten, then read again with the new word, so statement order fixes the
 * result.
 */
package com;

/**
 * Bitwise transform that updates the word fields of the shared cipher state in place.
 */

final class BitsliceMixer implements BlockTransform {

    /**
     * This is the only data the transform touches. Every field read or written below belongs to
     * this shared object, so any other holder of the same state sees the results once transform
     * returns.
     */
    private final CipherState state;

    /**
     * Stores the given reference as is; nothing is checked here, so a null state only shows up as
     * a NullPointerException at the first field access inside transform.
     */
    private BitsliceMixer(CipherState state) {
        this.state = state;
    }

    // Neither array is read or written; the transform works only on the shared state.
    @Override
    public final void transform(byte[] roundKey, byte[] output) {
        // Worked low-nibble example for the opening chain: w1 = 0b1100 and w0 = 0b1010 give
        // 0b0110; with w2 = 0b1010 the AND-NOT keeps 0b1000; with w3 = 0b0011 the XOR yields
        // 0b1011. The next step folds that into w4. Here w0 is scratch, and its intermediate value
        // reaches the rest of the method only through that update of w4.
        state.w0 = state.w1 ^ state.w0;
        state.w0 = state.w2 & ~state.w0;
        state.w0 = state.w3 ^ state.w0;
        // First field updated by XOR with its own entry value. Every later read of w4 sees this
        // mixed word, so the step must stay ahead of the derivations below; moving it after them
        // would feed them w4 as it was on entry.
        state.w4 = state.w0 ^ state.w4;
        state.w0 = state.w5 | state.w4;
        // w3 has been consumed by the opening chain with its entry value and now holds w6 | w4. It
        // is reassigned twice more below, as w8 & w4 XOR w1 and later as a product with w122, each
        // time only after its previous content has been read.
        state.w3 = state.w6 | state.w4;
        state.w1 = state.w4 & state.w6;
        state.w7 = state.w8 & state.w1;
        state.w9 = state.w6 ^ state.w4;
        state.w10 = state.w8 & ~state.w9;
        state.w10 = state.w3 ^ state.w10;
        // The pair computes w9 & ~w8 in two steps, because (w8 & w9) ^ w9 clears exactly the bits
        // where w8 is set. With w8 = 0b1010 and w9 = 0b0110, w8 & w9 = 0b0010 and the XOR leaves
        // 0b0100. The same AND-then-XOR idiom recurs throughout the method.
        state.w11 = state.w8 & state.w9;
        state.w11 = state.w9 ^ state.w11;
        state.w12 = state.w8 & ~state.w9;
        state.w13 = state.w9 ^ state.w8;
        state.w14 = state.w8 & ~state.w4;
        state.w15 = state.w8 & state.w4;
        state.w15 = state.w3 ^ state.w15;
        // Rebuilt from w1, which still holds w4 & w6 from above; the next step reuses w1 for w4 &
        // w5, so these two steps must run before it.
        state.w3 = state.w8 & state.w4;
        state.w3 = state.w1 ^ state.w3;
        state.w1 = state.w4 & state.w5;
        state.w16 = state.w6 & ~state.w4;
        state.w17 = state.w8 & ~state.w16;
        state.w18 = state.w16 | state.w4;
        state.w19 = state.w8 & state.w18;
        state.w19 = state.w16 ^ state.w19;
        // XOR into a field's own entry value, as here for w20 and below for w24, w34, w35 and w41,
        // mixes a freshly computed word into the supplied state. The prior content of such a field
        // therefore affects everything that later reads it.
        state.w20 = state.w18 ^ state.w20;
        state.w18 = state.w8 & state.w18;
        state.w18 = state.w9 ^ state.w18;
        state.w16 = state.w8 & ~state.w16;
        state.w9 = state.w8 & state.w4;
        state.w9 = state.w6 ^ state.w9;
        state.w21 = state.w8 & ~state.w4;
        state.w22 = state.w4 & ~state.w6;
        state.w23 = state.w4 & ~state.w22;
        state.w17 = state.w23 ^ state.w17;
        state.w24 = state.w23 ^ state.w24;
        state.w23 = state.w8 & ~state.w22;
        state.w23 = state.w22 ^ state.w23;
        state.w21 = state.w22 ^ state.w21;
        state.w25 = state.w8 & ~state.w22;
        state.w25 = state.w4 ^ state.w25;
        state.w26 = state.w22 ^ state.w8;
        // w28 is read here with its entry value. It receives its own update much later, after
        // which every read sees the new word, so the two uses of w28 are not interchangeable. w32
        // and w38, used as masks in the next few steps, follow the same pattern.
        state.w27 = state.w28 ^ state.w27;
        state.w29 = state.w27 & state.w30;
        state.w29 = state.w31 ^ state.w29;
        state.w29 = state.w32 & ~state.w29;
        state.w29 = state.w33 ^ state.w29;
        state.w34 = state.w29 ^ state.w34;
        state.w35 = state.w34 ^ state.w35;
        state.w36 = state.w27 ^ state.w36;
        state.w36 = state.w32 & ~state.w36;
        state.w36 = state.w37 ^ state.w36;
        // Clearing the bits set in w38 uses w38 as it was on entry, because w38 is updated only
        // after the w151 chain further down.
        state.w36 = state.w36 & ~state.w38;
        state.w39 = state.w27 ^ state.w39;
        state.w40 = state.w39 ^ state.w40;
        state.w36 = state.w40 ^ state.w36;
        state.w41 = state.w36 ^ state.w41;
        // w42 & ~w43 is taken before w43 is replaced by a value from the w98 chain. The updated
        // w42 feeds w44 here and, further down, the w82 and w136 chains.
        state.w42 = state.w42 & ~state.w43;
        state.w44 = state.w42 ^ state.w44;
        state.w45 = state.w44 ^ state.w45;
        state.w45 = state.w46 & ~state.w45;
        state.w45 = state.w47 ^ state.w45;
        // w48 receives its first update here. From this point until its second update, late in the
        // method, it selects a long run of steps of the form w48 & x or w48 & ~x. Each is followed
        // by an XOR and often by a w53 mask and an OR with w59.
        state.w48 = state.w45 ^ state.w48;
        // w45 held a chain result that has just been mixed into w48, so it can be reused as w49 ^
        // w48; this value is next read in the w72 chain.
        state.w45 = state.w49 ^ state.w48;
        // Here the mask runs the other way: w48 & ~w50 keeps the bits of w48 that the entry value
        // of w50 leaves clear. For example, w48 = 0b1100 and w50 = 0b0101 give 0b1000.
        state.w50 = state.w48 & ~state.w50;
        state.w51 = state.w48 & state.w51;
        state.w51 = state.w52 ^ state.w51;
        state.w51 = state.w53 & ~state.w51;
        state.w52 = state.w48 & ~state.w54;
        state.w52 = state.w55 ^ state.w52;
        state.w52 = state.w53 & state.w52;
        state.w55 = state.w48 & state.w56;
        state.w55 = state.w57 ^ state.w55;
        state.w58 = state.w48 & state.w58;
        state.w58 = state.w53 & state.w58;
        state.w58 = state.w50 ^ state.w58;
        // OR with w59 forces a 1 wherever the entry value of w59 is 1, so those bit positions of
        // the result no longer depend on the chain. w59 keeps its entry value through these steps
        // and is updated only after the w122 block.
        state.w58 = state.w59 | state.w58;
        state.w60 = state.w48 & state.w60;
        state.w60 = state.w61 ^ state.w60;
        state.w62 = state.w48 & state.w62;
        state.w62 = state.w53 & ~state.w62;
        state.w63 = state.w48 & ~state.w63;
        state.w63 = state.w49 ^ state.w63;
        state.w63 = state.w53 & ~state.w63;
        state.w63 = state.w60 ^ state.w63;
        state.w63 = state.w59 | state.w63;
        state.w64 = state.w48 & ~state.w64;
        state.w64 = state.w65 ^ state.w64;
        state.w51 = state.w64 ^ state.w51;
        state.w63 = state.w51 ^ state.w63;
        // w66 gets its new word here. Together with w35 it forms the combinations just below and
        // later the w129 table, so w51, w60, w63, w64 and w65 must keep the values set next until
        // that table has read them.
        state.w66 = state.w63 ^ state.w66;
        // w1 still holds w4 & w5 from the opening derivations; its bits are cleared out of w66
        // here. The result waits, untouched, until it is combined with w0 in the w151 chain.
        state.w1 = state.w66 & ~state.w1;
        // With w66 = 0b1100 and w35 = 0b1010: w63 = 0b0100, w51 = 0b1110, w64 = (w35 | w66) & ~w35
        // = 0b0100, w65 = 0b1000 and w60 = 0b0010. w63 and w64 therefore start equal, both w66 &
        // ~w35, and diverge later as each is rewritten separately.
        state.w63 = state.w66 & ~state.w35;
        state.w51 = state.w35 | state.w66;
        state.w64 = state.w51 & ~state.w35;
        state.w65 = state.w66 & state.w35;
        state.w60 = state.w35 & ~state.w66;
        state.w67 = state.w48 & state.w67;
        state.w67 = state.w68 ^ state.w67;
        state.w52 = state.w67 ^ state.w52;
        state.w52 = state.w59 | state.w52;
        state.w69 = state.w48 & ~state.w69;
        state.w69 = state.w70 ^ state.w69;
        state.w69 = state.w53 & state.w69;
        state.w69 = state.w55 ^ state.w69;
        state.w52 = state.w69 ^ state.w52;
        // w71 is updated from the w52 chain and immediately gates w24, which still holds its value
        // from the opening derivations. w71 later gates the w122 block as well.
        state.w71 = state.w52 ^ state.w71;
        state.w24 = state.w71 & ~state.w24;
        state.w72 = state.w48 & state.w72;
        state.w72 = state.w73 ^ state.w72;
        state.w72 = state.w53 & state.w72;
        state.w72 = state.w45 ^ state.w72;
        state.w74 = state.w48 & ~state.w74;
        state.w74 = state.w75 ^ state.w74;
        state.w76 = state.w48 & ~state.w76;
        state.w76 = state.w77 ^ state.w76;
        state.w76 = state.w53 & ~state.w76;
        state.w76 = state.w74 ^ state.w76;
        state.w76 = state.w76 & ~state.w59;
        state.w76 = state.w72 ^ state.w76;
        state.w78 = state.w76 ^ state.w78;
        state.w76 = state.w78 | state.w79;
        // w80 & ~w48 uses the entry value of w80. The result is XORed with the entry value of w61,
        // which was read once before in the w60 step.
        state.w80 = state.w80 & ~state.w48;
        state.w80 = state.w61 ^ state.w80;
        state.w62 = state.w80 ^ state.w62;
        state.w58 = state.w62 ^ state.w58;
        state.w81 = state.w58 ^ state.w81;
        // This chain runs through w42 as updated near the top and through w83 as it was on entry.
        // It ends in the update of w86 a few steps later, and w86 then serves as the main selector
        // for most of the steps that follow.
        state.w82 = state.w82 & ~state.w42;
        state.w82 = state.w83 & ~state.w82;
        state.w82 = state.w84 ^ state.w82;
        state.w85 = state.w82 ^ state.w85;
        state.w86 = state.w85 ^ state.w86;
        state.w85 = state.w86 & ~state.w87;
        state.w85 = state.w88 ^ state.w85;
        // The freshly rebuilt w85 is split by w89 into two complementary forms: w82 keeps w85 &
        // ~w89 and w85 becomes w89 | w85. For example, w85 = 0b0110 and w89 = 0b0011 give w82 =
        // 0b0100 and w85 = 0b0111.
        state.w82 = state.w85 & ~state.w89;
        state.w85 = state.w89 | state.w85;
        state.w84 = state.w90 ^ state.w86;
        state.w58 = state.w84 & ~state.w89;
        state.w91 = state.w84 ^ state.w91;
        state.w62 = state.w92 ^ state.w86;
        state.w62 = state.w62 & ~state.w89;
        state.w80 = state.w86 & state.w2;
        state.w80 = state.w88 ^ state.w80;
        state.w93 = state.w93 | state.w86;
        state.w93 = state.w94 ^ state.w93;
        state.w95 = state.w86 | state.w95;
        state.w95 = state.w96 ^ state.w95;
        state.w95 = state.w97 | state.w95;
        state.w96 = state.w98 ^ state.w86;
        state.w99 = state.w96 ^ state.w99;
        state.w96 = state.w86 & ~state.w2;
        state.w96 = state.w90 ^ state.w96;
        state.w100 = state.w100 | state.w86;
        state.w100 = state.w101 ^ state.w100;
        state.w94 = state.w102 | state.w86;
        state.w94 = state.w97 | state.w94;
        // w61 is reused for w86 & w88, since its entry value has already been consumed by the w60
        // and w80 steps above. This product is read again to build w72 and w98.
        state.w61 = state.w86 & state.w88;
        state.w72 = state.w61 & ~state.w89;
        state.w74 = state.w86 & state.w103;
        state.w74 = state.w103 ^ state.w74;
        state.w58 = state.w74 ^ state.w58;
        state.w74 = state.w86 & ~state.w104;
        state.w74 = state.w88 ^ state.w74;
        state.w82 = state.w74 ^ state.w82;
        state.w82 = state.w105 | state.w82;
        state.w106 = state.w86 & state.w106;
        state.w106 = state.w107 ^ state.w106;
        state.w74 = state.w108 & ~state.w86;
        state.w74 = state.w109 ^ state.w74;
        state.w74 = state.w74 & ~state.w97;
        state.w74 = state.w110 ^ state.w74;
        state.w74 = state.w111 & ~state.w74;
        state.w74 = state.w99 ^ state.w74;
        // w112 is updated from the w74 chain. From here it serves as a mask, combined by AND,
        // AND-NOT or OR, in later chains that update w76, w111, w19, w170, w74, w13 and w119.
        state.w112 = state.w74 ^ state.w112;
        state.w74 = state.w86 & state.w103;
        state.w74 = state.w74 & ~state.w89;
        state.w99 = state.w86 & ~state.w103;
        state.w99 = state.w88 ^ state.w99;
        state.w99 = state.w99 & ~state.w89;
        state.w99 = state.w96 ^ state.w99;
        state.w99 = state.w99 & ~state.w105;
        state.w99 = state.w80 ^ state.w99;
        state.w99 = state.w113 | state.w99;
        state.w80 = state.w86 & state.w107;
        state.w94 = state.w80 ^ state.w94;
        state.w94 = state.w111 & state.w94;
        state.w80 = state.w86 & ~state.w2;
        state.w80 = state.w114 ^ state.w80;
        state.w96 = state.w89 | state.w80;
        state.w74 = state.w80 ^ state.w74;
        state.w115 = state.w115 | state.w86;
        state.w115 = state.w116 ^ state.w115;
        state.w115 = state.w115 & ~state.w97;
        state.w115 = state.w93 ^ state.w115;
        state.w93 = state.w86 & state.w2;
        state.w93 = state.w114 ^ state.w93;
        state.w62 = state.w93 ^ state.w62;
        state.w62 = state.w105 | state.w62;
        state.w62 = state.w58 ^ state.w62;
        state.w62 = state.w62 | state.w113;
        state.w58 = state.w86 & state.w90;
        state.w58 = state.w114 ^ state.w58;
        state.w117 = state.w86 & state.w117;
        state.w117 = state.w118 ^ state.w117;
        state.w95 = state.w117 ^ state.w95;
        state.w117 = state.w86 & ~state.w114;
        state.w117 = state.w90 ^ state.w117;
        state.w119 = state.w117 ^ state.w119;
        state.w72 = state.w117 ^ state.w72;
        state.w72 = state.w72 & ~state.w105;
        state.w98 = state.w98 | state.w86;
        state.w98 = state.w118 ^ state.w98;
        state.w98 = state.w97 | state.w98;
        state.w98 = state.w100 ^ state.w98;
        state.w98 = state.w111 & state.w98;
        state.w98 = state.w95 ^ state.w98;
        state.w120 = state.w98 ^ state.w120;
        state.w98 = state.w86 & state.w103;
        state.w98 = state.w104 ^ state.w98;
        state.w104 = state.w89 & ~state.w98;
        state.w104 = state.w117 ^ state.w104;
        state.w104 = state.w104 & ~state.w105;
        state.w104 = state.w74 ^ state.w104;
        state.w104 = state.w113 | state.w104;
        state.w98 = state.w89 | state.w98;
        state.w98 = state.w61 ^ state.w98;
        state.w98 = state.w105 | state.w98;
        state.w98 = state.w119 ^ state.w98;
        state.w98 = state.w98 & ~state.w113;
        state.w119 = state.w86 & ~state.w87;
        state.w119 = state.w89 | state.w119;
        state.w119 = state.w58 ^ state.w119;
        state.w82 = state.w119 ^ state.w82;
        state.w99 = state.w82 ^ state.w99;
        state.w121 = state.w99 ^ state.w121;
        // w121 has just been updated and is combined with w79: w99 = w121 ^ w79, w119 and w61 both
        // get w79 & ~w121, and the AND-then-XOR pair reduces to w121 & ~w79. With w121 = 0b1010
        // and w79 = 0b0110 these are w99 = 0b1100, w119 = 0b0100 and w74 = 0b1000.
        state.w99 = state.w121 ^ state.w79;
        state.w82 = state.w99 & ~state.w6;
        state.w119 = state.w79 & ~state.w121;
        state.w58 = state.w119 & state.w6;
        state.w61 = state.w79 & ~state.w121;
        state.w74 = state.w79 & state.w121;
        state.w74 = state.w121 ^ state.w74;
        state.w82 = state.w74 ^ state.w82;
        // w41, updated early in the method, gates the last step of this short chain. The result
        // stays in w82 until the w178 chain XORs more into it.
        state.w82 = state.w41 & ~state.w82;
        state.w108 = state.w86 & ~state.w108;
        state.w108 = state.w107 ^ state.w108;
        state.w108 = state.w97 | state.w108;
        state.w108 = state.w106 ^ state.w108;
        state.w108 = state.w111 & ~state.w108;
        state.w108 = state.w115 ^ state.w108;
        // w122 is updated from the w108 chain and then selects among the temporaries built from
        // w4, w6 and w8 at the top (w3, w7 and w9 to w26). w71 and w41 gate the results before
        // they are folded into w180, w124 and w59. None of those temporaries except w24, gated by
        // w71 above, is reassigned in between.
        state.w122 = state.w108 ^ state.w122;
        state.w3 = state.w3 & state.w122;
        state.w3 = state.w10 ^ state.w3;
        state.w3 = state.w71 & ~state.w3;
        state.w16 = state.w122 | state.w16;
        state.w16 = state.w10 ^ state.w16;
        state.w24 = state.w16 ^ state.w24;
        state.w14 = state.w14 & ~state.w122;
        state.w14 = state.w20 ^ state.w14;
        state.w14 = state.w71 & state.w14;
        state.w16 = state.w17 & state.w122;
        state.w16 = state.w12 ^ state.w16;
        state.w3 = state.w16 ^ state.w3;
        state.w3 = state.w41 & ~state.w3;
        state.w3 = state.w24 ^ state.w3;
        // w180 collects this result by XOR. After w28 is updated, it serves as the mask applied to
        // every entry of the w28 selection.
        state.w180 = state.w3 ^ state.w180;
        state.w3 = state.w122 & state.w20;
        state.w3 = state.w6 ^ state.w3;
        state.w26 = state.w122 & ~state.w26;
        state.w26 = state.w123 ^ state.w26;
        state.w26 = state.w71 & ~state.w26;
        state.w22 = state.w22 & state.w122;
        state.w22 = state.w19 ^ state.w22;
        state.w22 = state.w71 & ~state.w22;
        state.w22 = state.w3 ^ state.w22;
        state.w3 = state.w21 & state.w122;
        state.w3 = state.w23 ^ state.w3;
        state.w3 = state.w71 & state.w3;
        state.w23 = state.w122 | state.w6;
        state.w23 = state.w13 ^ state.w23;
        state.w19 = state.w122 & ~state.w13;
        state.w19 = state.w9 ^ state.w19;
        state.w19 = state.w71 & state.w19;
        state.w19 = state.w23 ^ state.w19;
        state.w25 = state.w25 & ~state.w122;
        state.w25 = state.w20 ^ state.w25;
        state.w17 = state.w122 & ~state.w17;
        state.w17 = state.w6 ^ state.w17;
        state.w26 = state.w17 ^ state.w26;
        state.w26 = state.w41 & ~state.w26;
        state.w26 = state.w19 ^ state.w26;
        // w26 ends this chain XORed with the current word in w111, the same word used as a mask in
        // the w74, w94, w98 and w108 chains above. w26 is next paired with w135 and then with
        // w164.
        state.w26 = state.w26 ^ state.w111;
        state.w15 = state.w122 & ~state.w15;
        state.w15 = state.w13 ^ state.w15;
        state.w14 = state.w15 ^ state.w14;
        state.w7 = state.w7 & state.w122;
        state.w7 = state.w11 ^ state.w7;
        state.w3 = state.w7 ^ state.w3;
        state.w3 = state.w41 & ~state.w3;
        state.w3 = state.w22 ^ state.w3;
        state.w124 = state.w3 ^ state.w124;
        state.w21 = state.w21 & state.w122;
        state.w21 = state.w18 ^ state.w21;
        state.w21 = state.w71 & ~state.w21;
        state.w21 = state.w25 ^ state.w21;
        state.w21 = state.w41 & state.w21;
        state.w21 = state.w14 ^ state.w21;
        // w59 now takes its new word. The OR masks above used its entry value, while later reads,
        // including those in the final w53 steps, see this one.
        state.w59 = state.w21 ^ state.w59;
        state.w101 = state.w86 & ~state.w101;
        state.w101 = state.w102 ^ state.w101;
        state.w101 = state.w101 & ~state.w97;
        state.w102 = state.w86 & ~state.w103;
        state.w102 = state.w114 ^ state.w102;
        state.w102 = state.w102 & state.w89;
        state.w102 = state.w84 ^ state.w102;
        state.w84 = state.w86 & ~state.w2;
        state.w84 = state.w92 ^ state.w84;
        state.w96 = state.w84 ^ state.w96;
        state.w72 = state.w96 ^ state.w72;
        state.w98 = state.w72 ^ state.w98;
        // w43 is replaced only now, after its entry value was read in the w42 step near the top.
        // From the w154 step on, each read sees this new word.
        state.w43 = state.w98 ^ state.w43;
        state.w92 = state.w86 & state.w92;
        state.w92 = state.w103 ^ state.w92;
        state.w92 = state.w89 | state.w92;
        state.w92 = state.w80 ^ state.w92;
        state.w92 = state.w92 & ~state.w105;
        state.w92 = state.w102 ^ state.w92;
        state.w104 = state.w92 ^ state.w104;
        state.w126 = state.w104 ^ state.w126;
        state.w104 = state.w126 | state.w127;
        state.w92 = state.w128 & ~state.w126;
        // w87 still holds its entry value, which has been read twice above. This step consumes it
        // once more, and the field then becomes scratch for the w129 table.
        state.w87 = state.w86 & ~state.w87;
        state.w87 = state.w125 ^ state.w87;
        state.w85 = state.w87 ^ state.w85;
        state.w85 = state.w105 | state.w85;
        state.w85 = state.w91 ^ state.w85;
        state.w62 = state.w85 ^ state.w62;
        // w129 is updated from the w62/w85 chain and then combined with w66, w35, w4, w5 and the
        // w60, w63, w64 and w65 words. This produces a table that is later selected by w181 and
        // w151. Fields such as w85, w91, w98 and w72 hold table entries, and each had its previous
        // content read before being overwritten.
        state.w129 = state.w62 ^ state.w129;
        state.w62 = state.w129 & ~state.w66;
        state.w85 = state.w129 & state.w66;
        state.w85 = state.w35 ^ state.w85;
        state.w91 = state.w129 & state.w65;
        state.w87 = state.w129 & state.w66;
        state.w87 = state.w51 ^ state.w87;
        // This starts a second group built from w4 and w5. w84 = w129 | w4 and w25 = w129 & w4,
        // and both w125 and w18 reduce to w4 & ~w129. With w129 = 0b1100 and w4 = 0b1010: w84 =
        // 0b1110, w25 = 0b1000 and w125 = w18 = 0b0010.
        state.w125 = state.w4 & ~state.w129;
        state.w102 = state.w129 & ~state.w5;
        state.w80 = state.w129 & state.w60;
        state.w80 = state.w65 ^ state.w80;
        state.w98 = state.w129 & ~state.w66;
        state.w98 = state.w65 ^ state.w98;
        state.w72 = state.w129 & ~state.w35;
        state.w72 = state.w51 ^ state.w72;
        state.w96 = state.w64 ^ state.w129;
        state.w84 = state.w129 | state.w4;
        state.w114 = state.w84 & ~state.w4;
        state.w21 = state.w5 | state.w84;
        state.w14 = state.w84 & ~state.w5;
        state.w25 = state.w129 & state.w4;
        state.w18 = state.w4 & ~state.w25;
        state.w3 = state.w18 & ~state.w5;
        state.w22 = state.w5 | state.w18;
        state.w7 = state.w51 ^ state.w129;
        state.w11 = state.w129 & state.w66;
        state.w15 = state.w129 ^ state.w4;
        state.w13 = state.w129 & ~state.w65;
        state.w13 = state.w66 ^ state.w13;
        state.w64 = state.w129 & ~state.w64;
        state.w64 = state.w35 ^ state.w64;
        state.w19 = state.w129 & state.w60;
        state.w19 = state.w66 ^ state.w19;
        state.w17 = state.w129 & ~state.w4;
        state.w17 = state.w17 & ~state.w5;
        state.w20 = state.w129 & state.w63;
        state.w20 = state.w65 ^ state.w20;
        state.w23 = state.w129 & state.w66;
        state.w23 = state.w65 ^ state.w23;
        // w65 is overwritten only now; the w129 table steps just above were the last to read the
        // w66 & w35 value it held.
        state.w65 = state.w86 & ~state.w103;
        state.w65 = state.w110 ^ state.w65;
        state.w101 = state.w65 ^ state.w101;
        state.w94 = state.w101 ^ state.w94;
        // w181 is updated and becomes the selector for the w129 table. Entries are combined with
        // w181 or ~w181, then with w130, and then masked by w131. The results are folded into
        // w132, w133 and w134 and, through w62 and w60, into w135.
        state.w181 = state.w94 ^ state.w181;
        state.w94 = state.w181 & ~state.w66;
        state.w94 = state.w85 ^ state.w94;
        state.w19 = state.w19 & ~state.w181;
        state.w19 = state.w7 ^ state.w19;
        state.w7 = state.w91 & ~state.w181;
        state.w7 = state.w35 ^ state.w7;
        state.w7 = state.w7 & ~state.w130;
        state.w20 = state.w20 & ~state.w181;
        state.w20 = state.w11 ^ state.w20;
        state.w51 = state.w51 | state.w181;
        state.w51 = state.w87 ^ state.w51;
        state.w51 = state.w51 & ~state.w130;
        state.w87 = state.w23 & ~state.w181;
        state.w87 = state.w60 ^ state.w87;
        state.w87 = state.w87 & ~state.w130;
        state.w60 = state.w63 & ~state.w181;
        state.w60 = state.w23 ^ state.w60;
        state.w60 = state.w60 & ~state.w130;
        state.w60 = state.w20 ^ state.w60;
        state.w60 = state.w131 & ~state.w60;
        state.w20 = state.w181 & ~state.w66;
        state.w20 = state.w63 ^ state.w20;
        state.w63 = state.w80 & ~state.w181;
        state.w63 = state.w64 ^ state.w63;
        state.w87 = state.w63 ^ state.w87;
        state.w87 = state.w131 & ~state.w87;
        state.w63 = state.w81 & ~state.w181;
        state.w64 = state.w181 | state.w96;
        state.w64 = state.w64 & ~state.w130;
        state.w72 = state.w72 | state.w181;
        state.w72 = state.w98 ^ state.w72;
        state.w72 = state.w130 | state.w72;
        state.w72 = state.w94 ^ state.w72;
        state.w60 = state.w72 ^ state.w60;
        state.w132 = state.w60 ^ state.w132;
        state.w60 = state.w181 & state.w62;
        state.w60 = state.w60 & ~state.w130;
        state.w60 = state.w20 ^ state.w60;
        state.w60 = state.w131 & ~state.w60;
        state.w20 = state.w13 & ~state.w181;
        state.w20 = state.w85 ^ state.w20;
        state.w64 = state.w20 ^ state.w64;
        state.w87 = state.w64 ^ state.w87;
        state.w133 = state.w87 ^ state.w133;
        state.w91 = state.w181 & ~state.w91;
        state.w91 = state.w13 ^ state.w91;
        state.w7 = state.w91 ^ state.w7;
        state.w96 = state.w181 & ~state.w96;
        state.w96 = state.w85 ^ state.w96;
        state.w51 = state.w96 ^ state.w51;
        state.w51 = state.w131 & ~state.w51;
        state.w51 = state.w7 ^ state.w51;
        state.w134 = state.w51 ^ state.w134;
        state.w62 = state.w181 & state.w62;
        state.w62 = state.w80 ^ state.w62;
        state.w62 = state.w130 | state.w62;
        state.w62 = state.w19 ^ state.w62;
        state.w60 = state.w62 ^ state.w60;
        state.w135 = state.w60 ^ state.w135;
        // Combinations of w26 and w135 are laid out for the w164 step. w7 = w135 & ~(w135 & ~w26)
        // reduces to w135 & w26, the same word as w96. With w26 = 0b1100 and w135 = 0b1010: w60 =
        // 0b1110, w62 = 0b0110, w19 = 0b0100, w80 = 0b1110, w51 = 0b0010 and w7 = w96 = 0b1000.
        state.w60 = state.w26 | state.w135;
        state.w62 = state.w26 ^ state.w135;
        state.w19 = state.w26 & ~state.w135;
        state.w80 = state.w19 | state.w135;
        state.w51 = state.w135 & ~state.w26;
        state.w7 = state.w135 & ~state.w51;
        state.w96 = state.w135 & state.w26;
        // The w136 chain starts from w42 as updated near the top and is gated by the entry value
        // of w83. It ends in the update of w140, which drives the next table together with w97 and
        // w141.
        state.w136 = state.w42 ^ state.w136;
        state.w137 = state.w136 ^ state.w137;
        state.w137 = state.w83 & ~state.w137;
        state.w137 = state.w138 ^ state.w137;
        state.w139 = state.w137 ^ state.w139;
        state.w140 = state.w139 ^ state.w140;
        // With w140 = 0b1100 and w97 = 0b1010: w139 = w140 & ~w97 = 0b0100 and w138 = w97 | w140 =
        // 0b1110. The AND-then-XOR pair a few steps on reduces to w141 & ~w138. Entries of this
        // table are then combined with w111, w143 and w145.
        state.w139 = state.w140 & ~state.w97;
        state.w137 = state.w139 & ~state.w141;
        state.w139 = state.w139 & ~state.w141;
        state.w138 = state.w97 | state.w140;
        state.w136 = state.w141 | state.w138;
        state.w136 = state.w138 ^ state.w136;
        state.w142 = state.w136 ^ state.w142;
        state.w142 = state.w143 | state.w142;
        state.w136 = state.w138 & ~state.w97;
        state.w136 = state.w141 | state.w136;
        state.w139 = state.w138 ^ state.w139;
        state.w139 = state.w111 & ~state.w139;
        state.w139 = state.w97 ^ state.w139;
        state.w144 = state.w139 ^ state.w144;
        state.w144 = state.w145 | state.w144;
        state.w139 = state.w97 & ~state.w140;
        state.w146 = state.w139 ^ state.w146;
        state.w146 = state.w111 & state.w146;
        state.w142 = state.w146 ^ state.w142;
        state.w142 = state.w142 & ~state.w145;
        state.w146 = state.w139 & ~state.w141;
        state.w146 = state.w146 & ~state.w111;
        state.w146 = state.w143 | state.w146;
        state.w139 = state.w139 & ~state.w141;
        state.w139 = state.w138 ^ state.w139;
        state.w147 = state.w139 ^ state.w147;
        state.w147 = state.w143 | state.w147;
        state.w139 = state.w140 ^ state.w97;
        state.w42 = state.w141 | state.w139;
        state.w42 = state.w138 ^ state.w42;
        state.w85 = state.w111 & ~state.w42;
        state.w137 = state.w139 ^ state.w137;
        state.w137 = state.w111 | state.w137;
        state.w91 = state.w140 & state.w97;
        state.w148 = state.w91 ^ state.w148;
        state.w148 = state.w143 | state.w148;
        state.w13 = state.w91 & ~state.w141;
        state.w13 = state.w138 ^ state.w13;
        state.w13 = state.w143 | state.w13;
        state.w87 = state.w141 | state.w91;
        state.w87 = state.w91 ^ state.w87;
        state.w149 = state.w87 ^ state.w149;
        state.w149 = state.w143 | state.w149;
        state.w87 = state.w91 & state.w111;
        state.w64 = state.w141 | state.w91;
        state.w64 = state.w139 ^ state.w64;
        state.w87 = state.w64 ^ state.w87;
        state.w146 = state.w87 ^ state.w146;
        state.w87 = state.w97 & ~state.w91;
        state.w64 = state.w141 | state.w87;
        state.w64 = state.w111 & ~state.w64;
        state.w20 = state.w141 | state.w87;
        state.w20 = state.w138 ^ state.w20;
        state.w64 = state.w20 ^ state.w64;
        state.w13 = state.w64 ^ state.w13;
        state.w13 = state.w13 & ~state.w145;
        state.w136 = state.w87 ^ state.w136;
        state.w150 = state.w136 ^ state.w150;
        state.w148 = state.w150 ^ state.w148;
        state.w144 = state.w148 ^ state.w144;
        // w151 is updated from the w144 chain. The steps below select the w4/w5/w129 entries with
        // w151 or ~w151 and gate them with w66 and then w8. The results are folded into w3, w38,
        // w56 and w89.
        state.w151 = state.w144 ^ state.w151;
        state.w144 = state.w114 ^ state.w151;
        state.w148 = state.w5 | state.w144;
        // w150 = (w144 & w5) ^ w144 equals w144 & ~w5. With w144 = 0b0111 and w5 = 0b0101, the AND
        // is 0b0101 and the XOR leaves 0b0010.
        state.w150 = state.w144 & state.w5;
        state.w150 = state.w144 ^ state.w150;
        state.w150 = state.w66 & ~state.w150;
        state.w144 = state.w151 & ~state.w25;
        state.w144 = state.w84 ^ state.w144;
        state.w102 = state.w144 ^ state.w102;
        state.w102 = state.w66 & ~state.w102;
        state.w87 = state.w151 & state.w15;
        state.w87 = state.w84 ^ state.w87;
        state.w87 = state.w5 | state.w87;
        state.w64 = state.w151 & ~state.w84;
        state.w64 = state.w125 ^ state.w64;
        state.w148 = state.w64 ^ state.w148;
        state.w148 = state.w66 & ~state.w148;
        state.w64 = state.w151 & state.w129;
        state.w87 = state.w64 ^ state.w87;
        state.w148 = state.w87 ^ state.w148;
        state.w148 = state.w8 & state.w148;
        state.w87 = state.w151 & ~state.w25;
        state.w87 = state.w125 ^ state.w87;
        state.w17 = state.w87 ^ state.w17;
        state.w102 = state.w17 ^ state.w102;
        state.w102 = state.w8 & state.w102;
        state.w17 = state.w151 & state.w129;
        state.w17 = state.w4 ^ state.w17;
        state.w3 = state.w17 ^ state.w3;
        state.w3 = state.w66 & state.w3;
        state.w17 = state.w151 & ~state.w84;
        state.w17 = state.w114 ^ state.w17;
        state.w3 = state.w17 ^ state.w3;
        state.w3 = state.w8 & ~state.w3;
        state.w15 = state.w151 & ~state.w15;
        state.w15 = state.w25 ^ state.w15;
        state.w14 = state.w15 ^ state.w14;
        state.w15 = state.w151 & state.w84;
        state.w15 = state.w18 ^ state.w15;
        state.w22 = state.w15 ^ state.w22;
        state.w22 = state.w66 & state.w22;
        // w0 still holds w5 | w4 from the opening derivations, with w4 as it stood after its first
        // mix. Adding w15 here and w1 next carries those early words into w3.
        state.w0 = state.w15 ^ state.w0;
        state.w1 = state.w0 ^ state.w1;
        state.w3 = state.w1 ^ state.w3;
        // The last step of the w3 chain XORs in the entry value of w141. w141 is overwritten only
        // later, in the w178 chain, so moving that update above this step would change w3.
        state.w3 = state.w3 ^ state.w141;
        // This pair reduces to w129 & ~w151. With w151 = 0b0110 and w129 = 0b1100, the AND is
        // 0b0100 and the XOR leaves 0b1000.
        state.w1 = state.w151 & state.w129;
        state.w1 = state.w129 ^ state.w1;
        state.w1 = state.w1 & state.w5;
        state.w1 = state.w66 & ~state.w1;
        state.w1 = state.w14 ^ state.w1;
        state.w14 = state.w151 & ~state.w84;
        state.w14 = state.w84 ^ state.w14;
        state.w21 = state.w14 ^ state.w21;
        state.w21 = state.w66 & state.w21;
        state.w21 = state.w8 & ~state.w21;
        state.w21 = state.w1 ^ state.w21;
        // w38 finally receives its new word and is paired with w133. Three entries equal w38 &
        // ~w133, and (w133 | w38) ^ w38 reduces to w133 & ~w38. With w38 = 0b1100 and w133 =
        // 0b1010: w21 = w1 = w14 = 0b0100, w84 = 0b0010 and w0 = 0b1110.
        state.w38 = state.w21 ^ state.w38;
        state.w21 = state.w38 & ~state.w133;
        state.w1 = state.w38 & ~state.w133;
        state.w14 = state.w38 & ~state.w133;
        state.w84 = state.w133 | state.w38;
        state.w84 = state.w38 ^ state.w84;
        state.w0 = state.w133 | state.w38;
        state.w15 = state.w151 & ~state.w129;
        state.w15 = state.w114 ^ state.w15;
        state.w114 = state.w15 ^ state.w5;
        state.w22 = state.w114 ^ state.w22;
        state.w102 = state.w22 ^ state.w102;
        // w56 is updated and paired with w134. With w56 = 0b1100 and w134 = 0b1010: w102 = 0b1110,
        // w22 = 0b1000, w114 = 0b0110, w18 = 0b0010, w25 = 0b1000, w17 = 0b0100 and w87 = 0b1110.
        // These words are selected by w48 and w53 in the closing steps.
        state.w56 = state.w102 ^ state.w56;
        state.w102 = state.w134 | state.w56;
        state.w22 = state.w56 & state.w134;
        state.w114 = state.w56 ^ state.w134;
        state.w18 = state.w134 & ~state.w56;
        state.w25 = state.w134 & ~state.w18;
        state.w17 = state.w56 & ~state.w134;
        state.w87 = state.w134 | state.w17;
        state.w15 = state.w5 | state.w15;
        state.w15 = state.w144 ^ state.w15;
        state.w150 = state.w15 ^ state.w150;
        state.w148 = state.w150 ^ state.w148;
        // w89 takes its new word here, after all the reads of its entry value in the w86 block
        // above.
        state.w89 = state.w148 ^ state.w89;
        state.w136 = state.w111 | state.w136;
        state.w136 = state.w42 ^ state.w136;
        state.w136 = state.w136 & ~state.w143;
        state.w91 = state.w111 | state.w91;
        state.w149 = state.w91 ^ state.w149;
        state.w149 = state.w145 | state.w149;
        state.w149 = state.w146 ^ state.w149;
        // w83 is updated. Earlier reads in the w82 and w136 chains saw its entry value, and every
        // read from here on sees this word. The steps below cross it with w79, w152, w78 and w153.
        state.w83 = state.w149 ^ state.w83;
        state.w149 = state.w83 & ~state.w79;
        state.w146 = state.w149 & ~state.w152;
        state.w146 = state.w83 ^ state.w146;
        state.w91 = state.w78 | state.w146;
        state.w91 = state.w83 ^ state.w91;
        state.w91 = state.w153 | state.w91;
        // w111 is recycled as scratch here, because its reads as a mask ended a few steps above.
        state.w111 = state.w149 & ~state.w78;
        state.w42 = state.w149 & ~state.w78;
        state.w154 = state.w83 & ~state.w154;
        state.w154 = state.w155 ^ state.w154;
        state.w155 = state.w43 & state.w154;
        state.w148 = state.w83 | state.w156;
        state.w148 = state.w148 & ~state.w43;
        state.w148 = state.w154 ^ state.w148;
        state.w154 = state.w79 & ~state.w83;
        state.w150 = state.w154 & ~state.w152;
        state.w15 = state.w150 & ~state.w78;
        state.w150 = state.w78 | state.w150;
        state.w157 = state.w83 | state.w157;
        state.w157 = state.w158 ^ state.w157;
        state.w155 = state.w157 ^ state.w155;
        state.w157 = state.w79 | state.w83;
        state.w144 = state.w152 | state.w157;
        // (w78 | w157) ^ w157 reduces to w78 & ~w157. With w78 = 0b1010 and w157 = 0b0110, the OR
        // is 0b1110 and the XOR leaves 0b1000.
        state.w125 = state.w78 | state.w157;
        state.w125 = state.w157 ^ state.w125;
        state.w64 = state.w157 & ~state.w152;
        state.w64 = state.w79 ^ state.w64;
        state.w42 = state.w64 ^ state.w42;
        state.w42 = state.w153 | state.w42;
        state.w64 = state.w157 & ~state.w152;
        state.w20 = state.w157 & ~state.w152;
        state.w138 = state.w157 & ~state.w83;
        state.w72 = state.w152 | state.w138;
        state.w72 = state.w149 ^ state.w72;
        state.w94 = state.w157 & ~state.w152;
        state.w94 = state.w78 | state.w94;
        state.w159 = state.w83 & state.w159;
        state.w159 = state.w43 & ~state.w159;
        state.w98 = state.w79 & state.w83;
        state.w23 = state.w98 & ~state.w152;
        state.w23 = state.w83 ^ state.w23;
        state.w11 = state.w78 | state.w23;
        state.w23 = state.w23 & state.w78;
        state.w23 = state.w83 ^ state.w23;
        state.w23 = state.w153 | state.w23;
        state.w101 = state.w83 & ~state.w98;
        state.w65 = state.w152 | state.w101;
        state.w65 = state.w157 ^ state.w65;
        state.w150 = state.w65 ^ state.w150;
        state.w91 = state.w150 ^ state.w91;
        state.w20 = state.w101 ^ state.w20;
        state.w76 = state.w20 ^ state.w76;
        state.w76 = state.w76 & ~state.w153;
        state.w76 = state.w125 ^ state.w76;
        state.w76 = state.w112 & ~state.w76;
        state.w15 = state.w98 ^ state.w15;
        state.w125 = state.w98 & ~state.w152;
        state.w125 = state.w154 ^ state.w125;
        state.w154 = state.w152 | state.w83;
        state.w154 = state.w157 ^ state.w154;
        state.w154 = state.w78 & ~state.w154;
        state.w154 = state.w83 ^ state.w154;
        state.w154 = state.w154 & ~state.w153;
        state.w160 = state.w160 & ~state.w83;
        state.w161 = state.w83 & state.w161;
        state.w161 = state.w162 ^ state.w161;
        state.w161 = state.w43 & state.w161;
        state.w161 = state.w163 ^ state.w161;
        state.w161 = state.w78 | state.w161;
        state.w161 = state.w155 ^ state.w161;
        // w48 gets its second update. The steps after this read the new word, which selects the
        // w56/w134 entries (for example w48 & ~w25 and w48 & ~w17) and later the w53 combinations.
        state.w48 = state.w161 ^ state.w48;
        state.w161 = state.w48 & ~state.w25;
        state.w161 = state.w56 ^ state.w161;
        state.w161 = state.w59 | state.w161;
        state.w155 = state.w48 & ~state.w17;
        state.w163 = state.w79 ^ state.w83;
        state.w162 = state.w163 & ~state.w152;
        state.w162 = state.w98 ^ state.w162;
        state.w11 = state.w162 ^ state.w11;
        state.w23 = state.w11 ^ state.w23;
        state.w144 = state.w163 ^ state.w144;
        state.w94 = state.w144 ^ state.w94;
        state.w42 = state.w94 ^ state.w42;
        state.w76 = state.w42 ^ state.w76;
        // w164 is updated and crosses the w26/w135 combinations built above. (w164 & w26) ^ w26
        // reduces to w26 & ~w164, so w164 = 0b1010 and w26 = 0b1100 give w76 = 0b0100.
        state.w164 = state.w76 ^ state.w164;
        state.w76 = state.w164 & state.w26;
        state.w76 = state.w26 ^ state.w76;
        state.w42 = state.w60 ^ state.w164;
        state.w94 = state.w164 & state.w26;
        state.w94 = state.w135 ^ state.w94;
        state.w144 = state.w164 & state.w51;
        state.w11 = state.w164 & ~state.w26;
        state.w11 = state.w26 ^ state.w11;
        state.w162 = state.w164 & state.w135;
        state.w162 = state.w51 ^ state.w162;
        state.w98 = state.w164 & state.w19;
        state.w98 = state.w80 ^ state.w98;
        state.w80 = state.w164 & state.w80;
        state.w80 = state.w96 ^ state.w80;
        state.w157 = state.w164 & ~state.w62;
        state.w157 = state.w51 ^ state.w157;
        state.w20 = state.w164 & ~state.w26;
        state.w20 = state.w135 ^ state.w20;
        state.w101 = state.w164 & ~state.w26;
        state.w101 = state.w19 ^ state.w101;
        state.w150 = state.w164 & state.w62;
        state.w150 = state.w62 ^ state.w150;
        state.w65 = state.w164 & ~state.w60;
        state.w65 = state.w96 ^ state.w65;
        state.w96 = state.w164 & state.w26;
        state.w96 = state.w19 ^ state.w96;
        // w19, whose value was just consumed in the w96 step, is reused for the w163 chain that
        // ends in the update of w165.
        state.w19 = state.w163 & ~state.w152;
        state.w19 = state.w149 ^ state.w19;
        state.w111 = state.w19 ^ state.w111;
        state.w111 = state.w111 & ~state.w153;
        state.w111 = state.w112 & ~state.w111;
        state.w19 = state.w78 | state.w163;
        state.w19 = state.w146 ^ state.w19;
        state.w19 = state.w19 & ~state.w153;
        state.w19 = state.w15 ^ state.w19;
        state.w19 = state.w112 & state.w19;
        state.w19 = state.w91 ^ state.w19;
        state.w165 = state.w19 ^ state.w165;
        state.w64 = state.w163 ^ state.w64;
        state.w64 = state.w78 | state.w64;
        state.w64 = state.w72 ^ state.w64;
        state.w154 = state.w64 ^ state.w154;
        state.w111 = state.w154 ^ state.w111;
        // w143 is updated from the w111/w154 chain, after all its reads as an OR mask in the w140
        // table.
        state.w143 = state.w111 ^ state.w143;
        state.w166 = state.w166 & ~state.w83;
        state.w167 = state.w83 & state.w167;
        state.w167 = state.w43 & state.w167;
        state.w168 = state.w83 & ~state.w168;
        state.w168 = state.w169 ^ state.w168;
        state.w168 = state.w43 & state.w168;
        state.w168 = state.w160 ^ state.w168;
        state.w168 = state.w78 | state.w168;
        state.w170 = state.w83 & state.w170;
        state.w170 = state.w171 ^ state.w170;
        state.w170 = state.w43 & state.w170;
        state.w170 = state.w166 ^ state.w170;
        state.w170 = state.w78 | state.w170;
        state.w170 = state.w148 ^ state.w170;
        // w86 receives its second update only here, after its last read as a selector. Moving this
        // step earlier would change every step that used it.
        state.w86 = state.w170 ^ state.w86;
        state.w170 = state.w78 | state.w83;
        state.w170 = state.w125 ^ state.w170;
        state.w170 = state.w153 | state.w170;
        state.w172 = state.w83 & ~state.w172;
        state.w172 = state.w173 ^ state.w172;
        state.w173 = state.w152 | state.w83;
        state.w173 = state.w78 | state.w173;
        state.w173 = state.w138 ^ state.w173;
        state.w170 = state.w173 ^ state.w170;
        state.w170 = state.w112 & ~state.w170;
        state.w170 = state.w23 ^ state.w170;
        state.w105 = state.w170 ^ state.w105;
        // The next four steps leave w170 = (w133 | w38) & ~w105. With w105 = 0b1100, w38 = 0b1010
        // and w133 = 0b0110, the combined OR is 0b1110 and the XOR with w105 leaves 0b0010. w23
        // keeps the OR before that XOR.
        state.w170 = state.w38 | state.w105;
        state.w23 = state.w133 | state.w170;
        state.w170 = state.w133 | state.w170;
        state.w170 = state.w105 ^ state.w170;
        state.w173 = state.w105 ^ state.w38;
        state.w138 = state.w133 | state.w173;
        state.w125 = state.w173 & ~state.w133;
        state.w148 = state.w173 ^ state.w133;
        state.w166 = state.w38 & ~state.w105;
        state.w171 = state.w38 & ~state.w166;
        state.w171 = state.w133 | state.w171;
        state.w171 = state.w166 ^ state.w171;
        state.w21 = state.w166 ^ state.w21;
        state.w125 = state.w166 ^ state.w125;
        state.w160 = state.w105 & state.w38;
        state.w160 = state.w160 ^ state.w133;
        state.w169 = state.w105 & ~state.w38;
        state.w111 = state.w38 | state.w169;
        state.w138 = state.w111 ^ state.w138;
        state.w111 = state.w111 & ~state.w133;
        state.w111 = state.w105 ^ state.w111;
        state.w154 = state.w133 | state.w169;
        state.w154 = state.w173 ^ state.w154;
        state.w173 = state.w169 & ~state.w133;
        state.w14 = state.w169 ^ state.w14;
        state.w174 = state.w83 & ~state.w174;
        state.w174 = state.w128 ^ state.w174;
        state.w174 = state.w43 & ~state.w174;
        state.w174 = state.w172 ^ state.w174;
        state.w168 = state.w174 ^ state.w168;
        // w28 receives its new word. The next steps select the w105/w38/w133 combinations with w28
        // or ~w28 and mask them with w180, producing w168, w84, w0, w166, w170, w160 and w14.
        state.w28 = state.w168 ^ state.w28;
        state.w170 = state.w170 & ~state.w28;
        state.w170 = state.w148 ^ state.w170;
        state.w168 = state.w84 & state.w28;
        state.w168 = state.w0 ^ state.w168;
        state.w168 = state.w180 & ~state.w168;
        state.w111 = state.w28 | state.w111;
        state.w1 = state.w28 & ~state.w1;
        state.w1 = state.w138 ^ state.w1;
        state.w84 = state.w84 & state.w28;
        state.w84 = state.w23 ^ state.w84;
        state.w168 = state.w84 ^ state.w168;
        state.w84 = state.w166 & ~state.w28;
        state.w84 = state.w166 ^ state.w84;
        state.w84 = state.w180 & ~state.w84;
        state.w84 = state.w1 ^ state.w84;
        state.w154 = state.w28 & ~state.w154;
        state.w154 = state.w148 ^ state.w154;
        state.w0 = state.w28 & ~state.w0;
        state.w0 = state.w125 ^ state.w0;
        state.w0 = state.w180 & ~state.w0;
        state.w0 = state.w111 ^ state.w0;
        state.w166 = state.w28 & ~state.w166;
        state.w166 = state.w105 ^ state.w166;
        state.w166 = state.w180 & ~state.w166;
        state.w166 = state.w170 ^ state.w166;
        state.w171 = state.w171 ^ state.w28;
        state.w170 = state.w28 & ~state.w160;
        state.w170 = state.w105 ^ state.w170;
        state.w170 = state.w170 & state.w180;
        state.w170 = state.w171 ^ state.w170;
        state.w160 = state.w28 | state.w160;
        state.w160 = state.w148 ^ state.w160;
        state.w160 = state.w180 & ~state.w160;
        state.w148 = state.w38 | state.w28;
        state.w14 = state.w14 & state.w28;
        state.w14 = state.w21 ^ state.w14;
        state.w14 = state.w180 & ~state.w14;
        state.w14 = state.w154 ^ state.w14;
        state.w154 = state.w28 & ~state.w38;
        state.w173 = state.w173 & state.w28;
        state.w173 = state.w38 ^ state.w173;
        state.w160 = state.w173 ^ state.w160;
        state.w173 = state.w28 & ~state.w38;
        state.w175 = state.w83 & state.w175;
        state.w175 = state.w176 ^ state.w175;
        state.w167 = state.w175 ^ state.w167;
        state.w167 = state.w167 & ~state.w78;
        state.w158 = state.w83 & ~state.w158;
        state.w158 = state.w177 ^ state.w158;
        state.w159 = state.w158 ^ state.w159;
        state.w167 = state.w159 ^ state.w167;
        state.w167 = state.w167 ^ state.w140;
        // w141 is overwritten only now, after the w3 step that read its entry value. Its new word,
        // w140 & ~w141, uses w140 as set at the end of the w136 chain.
        state.w141 = state.w140 & ~state.w141;
        state.w141 = state.w139 ^ state.w141;
        state.w137 = state.w141 ^ state.w137;
        state.w136 = state.w137 ^ state.w136;
        state.w13 = state.w136 ^ state.w13;
        // w178 is updated and crossed with w121, w79 and w6. w41 and w112 gate the results, which
        // end up in w103, w32, w179 and w53.
        state.w178 = state.w13 ^ state.w178;
        // With w121 = 0b1100, w178 = 0b1010 and w79 = 0b0110: w13 = w121 & ~w178 = 0b0100, w136 =
        // w79 & w13 = 0b0100 and w137 = w178 & w121 = 0b1000.
        state.w13 = state.w121 & ~state.w178;
        state.w136 = state.w79 & state.w13;
        state.w137 = state.w178 & state.w121;
        state.w139 = state.w79 & state.w137;
        state.w139 = state.w13 ^ state.w139;
        state.w139 = state.w6 | state.w139;
        state.w13 = state.w121 | state.w178;
        state.w13 = state.w79 & ~state.w13;
        state.w13 = state.w13 & state.w6;
        state.w13 = state.w99 ^ state.w13;
        state.w99 = state.w178 & ~state.w121;
        state.w140 = state.w79 & state.w99;
        state.w140 = state.w99 ^ state.w140;
        state.w140 = state.w140 & state.w6;
        state.w136 = state.w99 ^ state.w136;
        state.w159 = state.w6 | state.w136;
        state.w136 = state.w136 & state.w6;
        state.w99 = state.w121 | state.w99;
        state.w158 = state.w79 & state.w99;
        state.w158 = state.w137 ^ state.w158;
        state.w136 = state.w158 ^ state.w136;
        state.w99 = state.w99 ^ state.w79;
        state.w99 = state.w6 & state.w99;
        state.w99 = state.w74 ^ state.w99;
        state.w99 = state.w41 & ~state.w99;
        state.w74 = state.w178 & ~state.w6;
        state.w74 = state.w119 ^ state.w74;
        state.w74 = state.w41 & ~state.w74;
        state.w74 = state.w136 ^ state.w74;
        state.w74 = state.w74 & ~state.w112;
        state.w136 = state.w178 ^ state.w121;
        state.w58 = state.w136 ^ state.w58;
        state.w58 = state.w41 & state.w58;
        state.w58 = state.w13 ^ state.w58;
        state.w13 = state.w79 & ~state.w136;
        state.w13 = state.w121 ^ state.w13;
        state.w119 = state.w6 | state.w13;
        state.w13 = state.w6 | state.w13;
        state.w158 = state.w79 & ~state.w136;
        state.w158 = state.w178 ^ state.w158;
        state.w13 = state.w158 ^ state.w13;
        state.w13 = state.w41 & ~state.w13;
        state.w13 = state.w159 ^ state.w13;
        state.w13 = state.w13 & ~state.w112;
        state.w159 = state.w79 & ~state.w136;
        state.w159 = state.w6 | state.w159;
        state.w137 = state.w79 & ~state.w178;
        state.w137 = state.w136 ^ state.w137;
        state.w137 = state.w137 ^ state.w6;
        state.w61 = state.w178 ^ state.w61;
        state.w139 = state.w61 ^ state.w139;
        state.w82 = state.w139 ^ state.w82;
        state.w13 = state.w82 ^ state.w13;
        // w103 gets its new word from the w13 chain and is used at once to clear bits of w94.
        // Earlier reads in the w86 block saw its entry value.
        state.w103 = state.w13 ^ state.w103;
        state.w94 = state.w94 & ~state.w103;
        state.w13 = state.w41 & state.w61;
        state.w13 = state.w137 ^ state.w13;
        state.w74 = state.w13 ^ state.w74;
        // w32 is updated; its mask uses near the top saw its entry value. It is then crossed with
        // w28, as updated above, and with w38. With w32 = 0b1100 and w28 = 0b1010: w74 = 0b0110,
        // w137 = 0b0100, w111 = 0b0010 and w177 = 0b1110.
        state.w32 = state.w74 ^ state.w32;
        state.w74 = state.w32 ^ state.w28;
        state.w13 = state.w38 | state.w32;
        state.w13 = state.w74 ^ state.w13;
        state.w137 = state.w32 & ~state.w28;
        state.w82 = state.w137 & ~state.w38;
        state.w139 = state.w137 & ~state.w38;
        state.w177 = state.w28 | state.w137;
        state.w175 = state.w177 & ~state.w38;
        state.w176 = state.w177 & ~state.w38;
        state.w176 = state.w28 ^ state.w176;
        state.w173 = state.w137 ^ state.w173;
        state.w21 = state.w137 & ~state.w38;
        state.w21 = state.w28 ^ state.w21;
        state.w171 = state.w32 | state.w28;
        state.w148 = state.w171 ^ state.w148;
        state.w171 = state.w32 & ~state.w38;
        state.w111 = state.w28 & ~state.w32;
        state.w139 = state.w111 ^ state.w139;
        state.w125 = state.w28 & ~state.w111;
        state.w175 = state.w125 ^ state.w175;
        state.w1 = state.w38 | state.w125;
        state.w1 = state.w111 ^ state.w1;
        state.w23 = state.w111 & ~state.w38;
        state.w23 = state.w177 ^ state.w23;
        state.w177 = state.w111 ^ state.w38;
        state.w138 = state.w32 & ~state.w38;
        state.w138 = state.w32 ^ state.w138;
        state.w174 = state.w32 & state.w28;
        state.w174 = state.w174 & ~state.w38;
        state.w174 = state.w125 ^ state.w174;
        state.w119 = state.w61 ^ state.w119;
        state.w119 = state.w41 & state.w119;
        state.w159 = state.w61 ^ state.w159;
        state.w119 = state.w159 ^ state.w119;
        state.w119 = state.w119 | state.w112;
        state.w119 = state.w58 ^ state.w119;
        state.w179 = state.w119 ^ state.w179;
        state.w119 = state.w79 & state.w178;
        state.w119 = state.w136 ^ state.w119;
        state.w136 = state.w6 & state.w119;
        state.w136 = state.w61 ^ state.w136;
        state.w99 = state.w136 ^ state.w99;
        state.w119 = state.w6 & ~state.w119;
        state.w119 = state.w158 ^ state.w119;
        state.w119 = state.w41 & state.w119;
        state.w119 = state.w140 ^ state.w119;
        state.w119 = state.w112 | state.w119;
        state.w119 = state.w99 ^ state.w119;
        // w53 receives its new word here, replacing the entry value that the w48 chains near the
        // top read. The closing steps select the w56/w134 words with w53 and w48 and apply w59 as
        // it was updated after the w122 block.
        state.w53 = state.w119 ^ state.w53;
        // (w53 & w134) ^ w134 reduces to w134 & ~w53. With w53 = 0b1010 and w134 = 0b0110, the AND
        // is 0b0010 and the XOR leaves 0b0100, and the next step clears those bits from w48.
        state.w119 = state.w53 & state.w134;
        state.w119 = state.w134 ^ state.w119;
        state.w119 = state.w48 & ~state.w119;
        state.w99 = state.w53 & state.w17;
        state.w99 = state.w134 ^ state.w99;
        state.w140 = state.w48 & ~state.w99;
        state.w99 = state.w48 & ~state.w99;
        state.w158 = state.w134 ^ state.w53;
        state.w158 = state.w48 & ~state.w158;
        state.w136 = state.w53 & state.w114;
        state.w136 = state.w114 ^ state.w136;
        state.w61 = state.w48 & ~state.w53;
        state.w58 = state.w53 & state.w134;
        state.w58 = state.w25 ^ state.w58;
        state.w58 = state.w48 & ~state.w58;
        state.w159 = state.w53 & ~state.w17;
        state.w159 = state.w18 ^ state.w159;
        state.w61 = state.w159 ^ state.w61;
        state.w119 = state.w159 ^ state.w119;
        state.w119 = state.w119 & ~state.w59;
        state.w159 = state.w53 & ~state.w134;
        state.w159 = state.w18 ^ state.w159;
        state.w159 = state.w48 & state.w159;
        state.w125 = state.w53 & state.w18;
        state.w125 = state.w18 ^ state.w125;
        state.w172 = state.w53 & ~state.w18;
        state.w172 = state.w56 ^ state.w172;
        state.w158 = state.w172 ^ state.w158;
        state.w158 = state.w158 & ~state.w59;
        // w102 still holds w134 | w56 from the w56 pairing. w53 & ~w102 keeps only the bits of w53
        // set in neither word, and the next step also clears the bits of w48.
        state.w102 = state.w53 & ~state.w102;
        state.w102 = state.w102 & ~state.w48;
        state.w102 = state.w59 | state.w102;
        state.w102 = state.w61 ^ state.w102;
        state.w61 = state.w53 & state.w56;
        state.w61 = state.w25 ^ state.w61;
        state.w61 = state.w48 & ~state.w61;
        state.w172 = state.w53 & state.w134;
        state.w172 = state.w48 & ~state.w172;
        state.w172 = state.w136 ^ state.w172;
        state.w172 = state.w172 & ~state.w59;
        state.w169 = state.w53 & ~state.w18;
        state.w169 = state.w134 ^ state.w169;
        // The closing pair folds w169 into w155, which holds w48 & ~w17 from just after the second
        // w48 update. That word is then XORed into w161, built at the same point from w48 & ~w25,
        // w56 and w59.
        state.w155 = state.w169 ^ state.w155;
        state.w161 = state.w155 ^ state.w161;
    }

    /**
     * Package-visible way to build the mixer. It chains to the private constructor, so the
     * instance is bound to the given state in the same way.
     */
    BitsliceMixer(CipherState state, byte temp) {
        this(state);
    }
}
