/*
 * Holds shared lookup tables with no methods of its own: int arrays of id values, and small int
 * constants that give positions into such arrays. Some int constants get their values in their
 * declarations. The rest, and every array, are filled by the single static initializer, which the
 * JVM runs once when the class is first initialized. After that block finishes, no field is
 * reassigned, so readers depend only on that one-time setup. The code here does not say which
 * position constant goes with which array, and a position only means something against the array
 * it was built for.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the indices of their attributes.
 */
public final class ResourceIds {
       /**
        * res_C1 is a blank final: its declaration has no value, and the static initializer sets it
        * to 0. Because of that it is not a compile-time constant. A class that reads it fetches
        * the field at run time, and that first read triggers initialization of this class. The
        * compiler requires the static block to assign it exactly once, so deleting its assignment
        * there or adding a second one stops the build.
        */
       public static final int res_C1;
       public static final int res_D1;
       public static final int res_D4;
       /**
        * res_A receives 19 in the static block, the same value as res_I0, res_F5 and res_g0. Equal
        * values in different fields do not clash, because each constant counts positions within
        * whichever array it is used with, not within one shared numbering.
        */
       public static final int res_A;
       public static final int res_A0;
       public static final int res_A2;
       public static final int res_A3;
       public static final int res_A5;
       public static final int res_A6;
       /**
        * In the static block, res_h through res_z step from 0 to 18, and res_A through res_I carry
        * on from 19 to 27, one unbroken run of 28 values. res_N through res_Z form a separate run
        * from 0 to 12. Changing one value in such a run does not move the others, since each field
        * is assigned on its own.
        */
       public static final int res_B;
       public static final int res_B0;
       public static final int res_B2;
       public static final int res_B3;
       public static final int res_B5;
       public static final int res_B6;
       public static final int res_C;
       public static final int res_C0;
       public static final int res_C2;
       public static final int res_C3;
       public static final int res_C5;
       public static final int res_C6;
       public static final int res_D;
       /**
        * res_D0 is 14 in the static block. The capital fields ending in 0 go from res_A0 = 11 to
        * res_Z0 = 36 in steps of one, followed by res_a1 = 37, res_b1 = 38 and res_c1 = 39.
        * However, res_d1 is 41, so the next value cannot be worked out from the name; check the
        * assignment itself before relying on a number.
        */
       public static final int res_D0;
       public static final int res_D2;
       public static final int res_D3;
       public static final int res_D5;
       public static final int res_D6;
       public static final int res_E;
       public static final int res_E0;
       public static final int res_E2;
       public static final int res_E3;
       public static final int res_E5;
       /**
        * res_E6 is 40. The lowercase fields ending in 6 run from res_a6 = 10 to res_z6 = 35, and
        * the capitals ending in 6 continue from res_A6 = 36 to res_Z6 = 61. res_a7 = 62 follows
        * them, and the largest position in the whole class is res_k7 = 74, so an array read at
        * that position needs at least 75 entries.
        */
       public static final int res_E6;
       public static final int res_F;
       public static final int res_F0;
       public static final int res_F2;
       public static final int res_F3;
       public static final int res_F5;
       public static final int res_F6;
       public static final int res_G;
       public static final int res_G0;
       public static final int res_G2;
       public static final int res_G5;
       public static final int res_G6;
       public static final int res_H;
       public static final int res_H0;
       public static final int res_H5;
       /**
        * res_H5 is 21. The capitals ending in 5 that are set in the static block, res_A5 to
        * res_M5, run from 14 to 26. By contrast, res_O5 and res_Q5 through res_Z5 are declared
        * with 0 and with 0 to 9, so two fields with the same suffix need not belong to the same
        * sequence.
        */
       public static final int res_H6;
       public static final int res_I;
       public static final int res_I0;
       public static final int res_I5;
       public static final int res_I6;
       public static final int res_J0;
       public static final int res_J5;
       public static final int res_J6;
       public static final int res_K0;
       public static final int res_K5;
       public static final int res_K6;
       public static final int res_L0;
       public static final int res_L5;
       public static final int res_L6;
       public static final int res_M0;
       public static final int res_M5;
       public static final int res_M6;
       public static final int res_N;
       public static final int res_N0;
       public static final int res_N6;
       public static final int res_O;
       public static final int res_O0;
       public static final int res_O6;
       public static final int res_P;
       public static final int res_P0;
       public static final int res_P6;
       public static final int res_Q;
       public static final int res_Q0;
       public static final int res_Q6;
       public static final int res_R;
       public static final int res_R0;
       public static final int res_R6;
       public static final int res_S;
       public static final int res_S0;
       public static final int res_S6;
       public static final int res_T;
       public static final int res_T0;
       public static final int res_T6;
       public static final int res_U;
       public static final int res_U0;
       public static final int res_U6;
       public static final int res_V;
       public static final int res_V0;
       public static final int res_V6;
       public static final int res_W;
       public static final int res_W0;
       public static final int res_W6;
       public static final int res_X;
       public static final int res_X0;
       public static final int res_X6;
       public static final int res_Y;
       public static final int res_Y0;
       public static final int res_Y6;
       public static final int res_Z;
       public static final int res_Z0;
       public static final int res_Z6;
       public static final int res_a0;
       public static final int res_a1;
       public static final int res_a6;
       public static final int res_a7;
       public static final int res_b0;
       public static final int res_b1;
       public static final int res_b6;
       public static final int res_b7;
       public static final int res_c0;
       public static final int res_c1;
       public static final int res_c6;
       public static final int res_c7;
       /**
        * res_d, res_e and res_f get 0, 1 and 2 in the static block, a short run of their own.
        * res_h starts again at 0 rather than continuing from res_f.
        */
       public static final int res_d;
       public static final int res_d0;
       public static final int res_d1;
       public static final int res_d6;
       public static final int res_d7;
       public static final int res_e;
       public static final int res_e0;
       public static final int res_e1;
       public static final int res_e6;
       public static final int res_e7;
       public static final int res_f;
       public static final int res_f0;
       public static final int res_f1;
       public static final int res_f6;
       public static final int res_f7;
       public static final int res_g0;
       public static final int res_g6;
       public static final int res_g7;
       public static final int res_h;
       public static final int res_h0;
       public static final int res_h6;
       public static final int res_h7;
       public static final int res_i;
       public static final int res_i0;
       public static final int res_i6;
       public static final int res_i7;
       public static final int res_j;
       public static final int res_j0;
       public static final int res_j6;
       public static final int res_j7;
       public static final int res_k;
       public static final int res_k0;
       public static final int res_k6;
       public static final int res_k7;
       public static final int res_l;
       public static final int res_l0;
       public static final int res_l6;
       public static final int res_m;
       public static final int res_m6;
       public static final int res_n;
       public static final int res_n6;
       public static final int res_o;
       public static final int res_o6;
       public static final int res_p;
       public static final int res_p6;
       public static final int res_q;
       public static final int res_q6;
       public static final int res_r;
       public static final int res_r6;
       public static final int res_s;
       public static final int res_s6;
       public static final int res_t;
       public static final int res_t6;
       public static final int res_u;
       public static final int res_u0;
       public static final int res_u6;
       public static final int res_v;
       public static final int res_v6;
       public static final int res_w;
       public static final int res_w6;
       public static final int res_x;
       public static final int res_x0;
       public static final int res_x6;
       public static final int res_y;
       public static final int res_y0;
       public static final int res_y6;
       public static final int res_z;
       public static final int res_z0;
       public static final int res_z6;
       /**
        * res_E1 is initialized in its declaration with a constant, which makes it a compile-time
        * constant. javac copies the value 2 into every class that reads it, and such a read does
        * not initialize this class. A change to this value therefore only reaches readers once
        * they are recompiled too, unlike the blank finals set in the static block.
        */
       public static final int res_E1 = 2;
       public static final int res_E4 = 1;
       public static final int res_F1 = 3;
       public static final int res_F4 = 2;
       public static final int res_G1 = 4;
       public static final int res_G4 = 3;
       public static final int res_H1 = 5;
       public static final int res_H4 = 4;
       public static final int res_I1 = 6;
       /**
        * res_I2 to res_P2 hold 0 to 7 in steps of one, while res_I3 to res_L3 hold 0 to 3. Fields
        * sharing a letter can therefore share a value as well, for example res_K2 and res_K3 are
        * both 2.
        */
       public static final int res_I2 = 0;
       public static final int res_I3 = 0;
       public static final int res_I4 = 5;
       public static final int res_J1 = 7;
       public static final int res_J2 = 1;
       public static final int res_J3 = 1;
       public static final int res_J4 = 6;
       public static final int res_K1 = 8;
       public static final int res_K2 = 2;
       public static final int res_K3 = 2;
       public static final int res_K4 = 7;
       public static final int res_L2 = 3;
       public static final int res_L3 = 3;
       public static final int res_L4 = 8;
       public static final int res_M1 = 0;
       public static final int res_M2 = 4;
       public static final int res_M4 = 9;
       public static final int res_N1 = 1;
       public static final int res_N2 = 5;
       public static final int res_N3 = 0;
       public static final int res_O1 = 2;
       public static final int res_O2 = 6;
       public static final int res_O3 = 1;
       public static final int res_O5 = 0;
       public static final int res_P2 = 7;
       public static final int res_P3 = 2;
       public static final int res_P4 = 2;
       public static final int res_Q4 = 3;
       /**
        * res_Q5 = 0 begins a run that ends at res_Z5 = 9, and res_O5 is also 0. Used against an
        * array, position 9 requires a length of at least 10.
        */
       public static final int res_Q5 = 0;
       public static final int res_R2 = 0;
       public static final int res_R3 = 0;
       public static final int res_R4 = 4;
       public static final int res_R5 = 1;
       public static final int res_S2 = 1;
       public static final int res_S3 = 1;
       public static final int res_S4 = 5;
       public static final int res_S5 = 2;
       public static final int res_T4 = 6;
       public static final int res_T5 = 3;
       public static final int res_U2 = 0;
       public static final int res_U3 = 0;
       public static final int res_U5 = 4;
       public static final int res_V2 = 2;
       public static final int res_V3 = 1;
       public static final int res_V5 = 5;
       public static final int res_W2 = 4;
       public static final int res_W5 = 6;
       public static final int res_X2 = 7;
       /**
        * res_X4, res_Y4 and res_Z4 hold 0, 1 and 2. res_a4 is 2 again before res_b4 = 3 and res_c4
        * = 4, so res_Z4 and res_a4 name the same position whenever they are used with the same
        * array.
        */
       public static final int res_X4 = 0;
       public static final int res_X5 = 7;
       public static final int res_Y1 = 0;
       public static final int res_Y3 = 0;
       public static final int res_Y4 = 1;
       public static final int res_Y5 = 8;
       public static final int res_Z1 = 1;
       public static final int res_Z2 = 1;
       public static final int res_Z3 = 1;
       public static final int res_Z4 = 2;
       public static final int res_Z5 = 9;
       public static final int res_a2 = 2;
       public static final int res_a3 = 2;
       public static final int res_a4 = 2;
       public static final int res_a5 = 3;
       public static final int res_b2 = 3;
       public static final int res_b3 = 3;
       public static final int res_b4 = 3;
       public static final int res_b5 = 4;
       public static final int res_c2 = 4;
       public static final int res_c3 = 4;
       public static final int res_c4 = 4;
       public static final int res_c5 = 5;
       public static final int res_d2 = 5;
       public static final int res_d3 = 5;
       public static final int res_d5 = 6;
       public static final int res_e2 = 6;
       public static final int res_e3 = 7;
       public static final int res_e4 = 0;
       public static final int res_e5 = 7;
       public static final int res_f3 = 8;
       public static final int res_f4 = 1;
       public static final int res_f5 = 8;
       /**
        * From res_g2 = 0 to res_z2 = 19 the values rise by one per letter, twenty positions in
        * all. An array indexed with res_z2 must have at least 20 entries; otherwise a Java array
        * access at that position throws ArrayIndexOutOfBoundsException.
        */
       public static final int res_g2 = 0;
       public static final int res_g3 = 9;
       public static final int res_g4 = 2;
       public static final int res_g5 = 9;
       public static final int res_h2 = 1;
       public static final int res_h3 = 10;
       public static final int res_i2 = 2;
       public static final int res_i5 = 0;
       public static final int res_j1 = 0;
       public static final int res_j2 = 3;
       /**
        * res_j3 = 0 starts another run that climbs by one to res_s3 = 9, independent of res_A3 to
        * res_F3, which the static block sets from 6 to 11.
        */
       public static final int res_j3 = 0;
       public static final int res_j4 = 0;
       public static final int res_k1 = 1;
       public static final int res_k2 = 4;
       public static final int res_k3 = 1;
       public static final int res_k4 = 1;
       public static final int res_l2 = 5;
       public static final int res_l3 = 2;
       public static final int res_l4 = 2;
       /**
        * res_m0 sits among initialized fields but is a blank final that the static block sets to
        * 26. Unlike its neighbours, it is read from the field at run time and never copied into
        * callers at compile time. Where a declaration appears has no effect on when it is set;
        * only whether it has an initializer matters.
        */
       public static final int res_m0;
       public static final int res_m1 = 0;
       public static final int res_m2 = 6;
       public static final int res_m3 = 3;
       public static final int res_m4 = 5;
       public static final int res_m5 = 0;
       public static final int res_m7 = 0;
       public static final int res_n1 = 1;
       public static final int res_n2 = 7;
       public static final int res_n3 = 4;
       public static final int res_n4 = 6;
       public static final int res_n5 = 1;
       public static final int res_n7 = 1;
       /**
        * res_o0 likewise gets its value, 0, in the static block, as do res_q0 and res_r0 with 0
        * and 1.
        */
       public static final int res_o0;
       public static final int res_o1 = 2;
       public static final int res_o2 = 8;
       public static final int res_o3 = 5;
       public static final int res_o5 = 2;
       public static final int res_o7 = 2;
       public static final int res_p2 = 9;
       public static final int res_p3 = 6;
       public static final int res_p5 = 3;
       public static final int res_q0;
       public static final int res_q2 = 10;
       public static final int res_q3 = 7;
       public static final int res_q5 = 4;
       public static final int res_r0;
       public static final int res_r2 = 11;
       public static final int res_r3 = 8;
       public static final int res_r5 = 5;
       /**
        * res_s0 is assigned 3, and res_t0 through res_z0 continue from 4 to 10, while res_r0 is 1.
        * No field in this group receives 2, so a position cannot be inferred from its neighbours'
        * names.
        */
       public static final int res_s0;
       public static final int res_s2 = 12;
       public static final int res_s3 = 9;
       public static final int res_s5 = 6;
       public static final int res_t0;
       public static final int res_t2 = 13;
       public static final int res_t5 = 7;
       /**
        * res_u1 and res_v1 are 0 and 1, much like res_j1 and res_k1 or res_m1 to res_o1. These are
        * small pairs and triples that each start again at zero.
        */
       public static final int res_u1 = 0;
       public static final int res_u2 = 14;
       public static final int res_u5 = 8;
       public static final int res_v0;
       public static final int res_v1 = 1;
       public static final int res_v2 = 15;
       /**
        * res_v3 to res_z3 count from 0 to 4, and res_v4 is 0, so res_v3 and res_v4 are equal.
        */
       public static final int res_v3 = 0;
       public static final int res_v4 = 0;
       public static final int res_v5 = 9;
       public static final int res_w0;
       public static final int res_w2 = 16;
       public static final int res_w3 = 1;
       public static final int res_w5 = 10;
       public static final int res_x2 = 17;
       public static final int res_x3 = 2;
       public static final int res_x5 = 11;
       public static final int res_y1 = 0;
       public static final int res_y2 = 18;
       public static final int res_y3 = 3;
       public static final int res_y5 = 12;
       public static final int res_z2 = 19;
       public static final int res_z3 = 4;
       public static final int res_z4 = 0;
       public static final int res_z5 = 13;
       /**
        * The array fields are final references only. The static block fixes which array each field
        * points to, but the elements stay writable. Every reader shares the same array object, so
        * a write to an element is seen by all code that reads that field afterwards. A caller that
        * needs a modified list has to copy the array first.
        */
       public static final int[] styleable_A1;
       public static final int[] styleable_A4;
       public static final int[] styleable_B1;
       public static final int[] styleable_B4;
       public static final int[] styleable_C4;
       public static final int[] styleable_G3;
       public static final int[] styleable_H2;
       public static final int[] styleable_H3;
       public static final int[] styleable_J;
       public static final int[] styleable_K;
       public static final int[] styleable_L;
       public static final int[] styleable_L1;
       public static final int[] styleable_M;
       public static final int[] styleable_M3;
       public static final int[] styleable_N4;
       public static final int[] styleable_N5;
       public static final int[] styleable_O4;
       public static final int[] styleable_P1;
       public static final int[] styleable_P5;
       public static final int[] styleable_Q1;
       public static final int[] styleable_Q2;
       public static final int[] styleable_Q3;
       public static final int[] styleable_R1;
       public static final int[] styleable_S1;
       public static final int[] styleable_T1;
       public static final int[] styleable_T2;
       public static final int[] styleable_T3;
       public static final int[] styleable_U1;
       public static final int[] styleable_U4;
       public static final int[] styleable_V1;
       public static final int[] styleable_V4;
       public static final int[] styleable_W1;
       public static final int[] styleable_W3;
       public static final int[] styleable_W4;
       public static final int[] styleable_X1;
       public static final int[] styleable_X3;
       public static final int[] styleable_Y2;
       /**
        * None of the array literals in the static block reads another field. The order in which
        * the block assigns the arrays therefore has no effect on their contents, and it differs
        * from the order of these declarations.
        */
       public static final int[] styleable_a;
       public static final int[] styleable_b;
       public static final int[] styleable_c;
       public static final int[] styleable_d4;
       public static final int[] styleable_f2;
       public static final int[] styleable_g;
       public static final int[] styleable_g1;
       public static final int[] styleable_h1;
       public static final int[] styleable_h4;
       public static final int[] styleable_h5;
       public static final int[] styleable_i1;
       public static final int[] styleable_i3;
       public static final int[] styleable_i4;
       public static final int[] styleable_j5;
       public static final int[] styleable_k5;
       public static final int[] styleable_l1;
       public static final int[] styleable_l5;
       public static final int[] styleable_l7;
       public static final int[] styleable_n0;
       public static final int[] styleable_o4;
       public static final int[] styleable_p0;
       public static final int[] styleable_p1;
       public static final int[] styleable_p4;
       public static final int[] styleable_p7;
       public static final int[] styleable_q1;
       public static final int[] styleable_q4;
       public static final int[] styleable_r1;
       public static final int[] styleable_r4;
       public static final int[] styleable_s1;
       public static final int[] styleable_s4;
       public static final int[] styleable_t1;
       public static final int[] styleable_t3;
       public static final int[] styleable_t4;
       public static final int[] styleable_u3;
       public static final int[] styleable_u4;
       public static final int[] styleable_w1;
       public static final int[] styleable_w4;
       public static final int[] styleable_x1;
       public static final int[] styleable_x4;
       public static final int[] styleable_y4;
       public static final int[] styleable_z1;

       static {
              // The blank final ints are assigned first, each exactly once and each with a
              // literal. Inside this block, the compiler rejects a read of one of them by simple
              // name before its assignment, so no assignment here depends on another.
              res_A = 19;
              res_A0 = 11;
              res_A2 = 20;
              res_A3 = 6;
              res_A5 = 14;
              res_A6 = 36;
              res_B = 20;
              res_B0 = 12;
              res_B2 = 21;
              res_B3 = 7;
              res_B5 = 15;
              res_B6 = 37;
              res_C = 21;
              res_C0 = 13;
              res_C1 = 0;
              res_C2 = 22;
              res_C3 = 8;
              res_C5 = 16;
              res_C6 = 38;
              res_D = 22;
              res_D0 = 14;
              res_D1 = 1;
              res_D2 = 23;
              res_D3 = 9;
              res_D4 = 0;
              res_D5 = 17;
              res_D6 = 39;
              res_E = 23;
              res_E0 = 15;
              res_E2 = 25;
              res_E3 = 10;
              res_E5 = 18;
              res_E6 = 40;
              res_F = 24;
              res_F0 = 16;
              res_F2 = 26;
              res_F3 = 11;
              res_F5 = 19;
              res_F6 = 41;
              res_G = 25;
              res_G0 = 17;
              res_G2 = 27;
              res_G5 = 20;
              res_G6 = 42;
              res_H = 26;
              res_H0 = 18;
              res_H5 = 21;
              res_H6 = 43;
              res_I = 27;
              res_I0 = 19;
              res_I5 = 22;
              res_I6 = 44;
              res_J0 = 20;
              res_J5 = 23;
              res_J6 = 45;
              res_K0 = 21;
              res_K5 = 24;
              res_K6 = 46;
              res_L0 = 22;
              res_L5 = 25;
              res_L6 = 47;
              res_M0 = 23;
              res_M5 = 26;
              res_M6 = 48;
              res_N = 0;
              res_N0 = 24;
              res_N6 = 49;
              res_O = 1;
              res_O0 = 25;
              res_O6 = 50;
              res_P = 2;
              res_P0 = 26;
              res_P6 = 51;
              res_Q = 3;
              res_Q0 = 27;
              res_Q6 = 52;
              res_R = 4;
              res_R0 = 28;
              res_R6 = 53;
              res_S = 5;
              res_S0 = 29;
              res_S6 = 54;
              res_T = 6;
              res_T0 = 30;
              res_T6 = 55;
              res_U = 7;
              res_U0 = 31;
              res_U6 = 56;
              res_V = 8;
              res_V0 = 32;
              res_V6 = 57;
              res_W = 9;
              res_W0 = 33;
              res_W6 = 58;
              res_X = 10;
              res_X0 = 34;
              res_X6 = 59;
              res_Y = 11;
              res_Y0 = 35;
              res_Y6 = 60;
              res_Z = 12;
              res_Z0 = 36;
              res_Z6 = 61;
              res_a0 = 13;
              res_a1 = 37;
              res_a6 = 10;
              res_a7 = 62;
              res_b0 = 14;
              res_b1 = 38;
              res_b6 = 11;
              res_b7 = 65;
              res_c0 = 15;
              res_c1 = 39;
              res_c6 = 12;
              res_c7 = 66;
              res_d = 0;
              res_d0 = 16;
              res_d1 = 41;
              res_d6 = 13;
              res_d7 = 67;
              res_e = 1;
              res_e0 = 17;
              res_e1 = 42;
              res_e6 = 14;
              res_e7 = 68;
              res_f = 2;
              res_f0 = 18;
              res_f1 = 43;
              res_f6 = 15;
              res_f7 = 69;
              res_g0 = 19;
              res_g6 = 16;
              res_g7 = 70;
              res_h = 0;
              res_h0 = 20;
              res_h6 = 17;
              res_h7 = 71;
              res_i = 1;
              res_i0 = 21;
              res_i6 = 18;
              res_i7 = 72;
              res_j = 2;
              res_j0 = 22;
              res_j6 = 19;
              res_j7 = 73;
              res_k = 3;
              res_k0 = 23;
              res_k6 = 20;
              res_k7 = 74;
              res_l = 4;
              res_l0 = 24;
              res_l6 = 21;
              res_m = 5;
              res_m0 = 26;
              res_m6 = 22;
              res_n = 6;
              res_n6 = 23;
              res_o = 7;
              res_o0 = 0;
              res_o6 = 24;
              res_p = 8;
              res_p6 = 25;
              res_q = 9;
              res_q0 = 0;
              res_q6 = 26;
              res_r = 10;
              res_r0 = 1;
              res_r6 = 27;
              res_s = 11;
              res_s0 = 3;
              res_s6 = 28;
              res_t = 12;
              res_t0 = 4;
              res_t6 = 29;
              res_u = 13;
              res_u0 = 5;
              res_u6 = 30;
              res_v = 14;
              res_v0 = 6;
              res_v6 = 31;
              res_w = 15;
              res_w0 = 7;
              res_w6 = 32;
              res_x = 16;
              res_x0 = 8;
              res_x6 = 33;
              res_y = 17;
              res_y0 = 9;
              res_y6 = 34;
              res_z = 18;
              res_z0 = 10;
              res_z6 = 35;
              // attrs is a local that holds the array literal. Assigning it to styleable_a stores
              // that same object, not a copy, so the field ends up exactly as if the literal had
              // been assigned directly. Its ids are in ascending order.
              int[] attrs = {16842964, 16843919, 16844096, 2130969051, 2130969085, 2130969413, 2130969414, 2130969415, 2130969831};
              styleable_a = attrs;
              // styleable_b has four entries, so only positions 0 through 3 are valid with it; a
              // position constant of 4 or more cannot be used against it.
              styleable_b = new int[]{2130969821, 2130969822, 2130969826, 2130969827};
              styleable_c = new int[]{2130969408, 2130969409, 2130969410};
              // styleable_g holds 28 ids, so positions 0 to 27 are valid with it.
              styleable_g = new int[]{2130968644, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969239, 2130969240, 2130969325, 2130969521, 2130969525, 2130969610, 2130969612, 2130970100, 2130970101};
              // styleable_J holds 18 ids in ascending order. Inserting an id anywhere but the end
              // moves every later id up one position, so any constant that pointed past that place
              // would then name a different id.
              styleable_J = new int[]{16843065, 2130969224, 2130969264, 2130969267, 2130969272, 2130969537, 2130969764, 2130969767, 2130970060, 2130970063, 2130970080, 2130970110, 2130970111, 2130970112, 2130970118, 2130970120, 2130970121, 2130970122};
              styleable_K = new int[]{2130968619, 2130968664, 2130969051, 2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969228, 2130969531, 2130969602, 2130969631, 2130969633, 2130969634, 2130969706};
              styleable_L = new int[]{16843072, 2130968908, 2130969287, 2130969739, 2130969750};
              styleable_M = new int[]{16843039, 16843040, 16843840, 2130968664, 2130968688, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969201, 2130969454, 2130969455, 2130969456, 2130969631, 2130969633, 2130969634, 2130969638, 2130969739, 2130969750, 2130969763};
              styleable_n0 = new int[]{2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762};
              styleable_p0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 16844144, 2130968773, 2130968774, 2130968778, 2130968779, 2130968782, 2130968783, 2130968784, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968797, 2130968798, 2130968799, 2130968801, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130969071, 2130969193, 2130969225, 2130969243, 2130969249, 2130969709, 2130969739, 2130969750, 2130969770, 2130969960, 2130969976};
              styleable_g1 = new int[]{2130968772, 2130968793, 2130968794, 2130968795, 2130969736, 2130969784, 2130969786};
              styleable_h1 = new int[]{2130969263, 2130969266, 2130969268, 2130969270, 2130969271};
              styleable_i1 = new int[]{2130968813, 2130968816};
              styleable_l1 = new int[]{2130968814, 2130969490, 2130969737};
              styleable_p1 = new int[]{2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968950, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969118, 2130969195, 2130969524, 2130969716, 2130969718, 2130969832, 2130969844, 2130969846, 2130970028, 2130970030, 2130970031, 2130970038, 2130970039, 2130970042, 2130970045};
              styleable_q1 = new int[]{2130969336, 2130969337};
              styleable_r1 = new int[]{2130968664, 2130969631, 2130969638};
              styleable_s1 = new int[]{2130968828, 2130969051, 2130969108, 2130969109, 2130969225, 2130969770, 2130969776};
              styleable_t1 = new int[]{2130968689, 2130968690};
              styleable_w1 = new int[]{16842766, 2130968664, 2130968665, 2130968706, 2130969051, 2130969071, 2130969126, 2130969127, 2130969225, 2130969241, 2130969523, 2130969681, 2130969709, 2130969739, 2130969750, 2130969770, 2130970095};
              // styleable_x1 holds one id, equal to the first entry of styleable_t1, but it is a
              // separate array object, and only position 0 is valid with it.
              styleable_x1 = new int[]{2130968689};
              styleable_z1 = new int[]{2130968664, 2130969452, 2130969454, 2130969455, 2130969456};
              styleable_A1 = new int[]{2130969236, 2130969418};
              styleable_B1 = new int[]{2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181};
              styleable_L1 = new int[]{16843017, 16843264, 2130969197};
              styleable_P1 = new int[]{2130969452, 2130969454, 2130969455, 2130969456, 2130969631, 2130969633, 2130969634, 2130969636, 2130969638};
              styleable_Q1 = new int[]{2130969262, 2130969269, 2130970076, 2130970078, 2130970079};
              // styleable_R1, like styleable_S1 below, holds a single id, so 0 is the only
              // position that reads it without going out of bounds.
              styleable_R1 = new int[]{2130969857};
              styleable_S1 = new int[]{2130969828};
              styleable_T1 = new int[]{2130969535, 2130969682};
              styleable_U1 = new int[]{2130968917, 2130968918, 2130968933, 2130969267, 2130969271, 2130969537, 2130969767};
              styleable_V1 = new int[]{2130968657, 2130968658, 2130968659, 2130968660, 2130968664};
              styleable_W1 = new int[]{2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462};
              styleable_X1 = new int[]{16843296, 16843916, 2130969041, 2130969779, 2130969780, 2130969781, 2130969782};
              styleable_f2 = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968961, 2130969051, 2130969242, 2130969244, 2130969246, 2130969247, 2130969250, 2130969251, 2130969620, 2130969709, 2130969726, 2130969727, 2130969728, 2130969729, 2130969739, 2130969750, 2130969834, 2130969836, 2130970044};
              styleable_H2 = new int[]{16842766, 16843027, 2130968739, 2130969275, 2130969623, 2130969627, 2130969739, 2130969750};
              // styleable_Q2 and styleable_t4 are built from identical literals. They compare
              // equal with Arrays.equals but not with ==, and a write into one does not show up in
              // the other.
              styleable_Q2 = new int[]{2130969406, 2130969407};
              styleable_T2 = new int[]{16842766, 16843027, 2130968771, 2130969275, 2130969736, 2130969739, 2130969750, 2130969786};
              styleable_Y2 = new int[]{16843277, 2130968664, 2130968989, 2130968990, 2130968991, 2130968992, 2130969609, 2130969693, 2130970135, 2130970136, 2130970137};
              styleable_i3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969284, 2130969298, 2130969299, 2130969306, 2130969307, 2130969312};
              styleable_t3 = new int[]{16843237, 2130968747, 2130968773, 2130968775, 2130968776, 2130968777, 2130968778, 2130969709, 2130969739, 2130969750, 2130969823, 2130969834, 2130969836};
              styleable_u3 = new int[]{16843015, 2130968731, 2130968733, 2130968735, 2130968736, 2130968742, 2130968763, 2130968780, 2130969074, 2130969081, 2130969709, 2130970097};
              styleable_G3 = new int[]{2130969824, 2130969825};
              styleable_H3 = new int[]{2130969014, 2130969016, 2130969017, 2130969019, 2130969327};
              styleable_M3 = new int[]{2130968742, 2130969709, 2130970097};
              // styleable_Q3 holds just the pair 2130969739 and 2130969750. The same pair appears
              // in other arrays at other positions: 6 and 7 in styleable_H2, and 8 and 9 in
              // styleable_W4. The position of an id therefore depends on the array it is looked up
              // in.
              styleable_Q3 = new int[]{2130969739, 2130969750};
              styleable_T3 = new int[]{2130968988, 2130969833};
              styleable_W3 = new int[]{2130970003, 2130970004, 2130970005, 2130970006, 2130970065, 2130970066, 2130970067};
              styleable_X3 = new int[]{16843958, 16844144, 16844159, 2130969193, 2130969417};
              styleable_d4 = new int[]{16842804, 16844159, 2130969417};
              styleable_h4 = new int[]{2130968664, 2130968815, 2130969316};
              styleable_i4 = new int[]{2130969449, 2130969451, 2130969602, 2130969739, 2130969750, 2130969845, 2130970029};
              styleable_o4 = new int[]{16843093, 16843097, 16843173, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969093, 2130969107, 2130969453, 2130969739};
              styleable_p4 = new int[]{2130968614, 2130968664, 2130969051, 2130969237, 2130969238, 2130969245, 2130969282, 2130969283, 2130969285, 2130969288, 2130969290, 2130969291, 2130969295, 2130969296, 2130969297, 2130969309, 2130969310, 2130969311, 2130969312, 2130969320, 2130969321, 2130969324, 2130969528, 2130969530};
              styleable_q4 = new int[]{2130968827, 2130968942, 2130969085, 2130969092, 2130969094, 2130969095, 2130969217, 2130969218, 2130969293, 2130969305, 2130969532, 2130969631, 2130969636, 2130969638, 2130969719, 2130969739, 2130969750, 2130969842};
              // styleable_r4 is in ascending order throughout. Any position used with it has to be
              // recounted if an id is added or removed before that position.
              styleable_r4 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968709, 2130969016, 2130969017, 2130969039, 2130969051, 2130969067, 2130969217, 2130969283, 2130969286, 2130969289, 2130969290, 2130969291, 2130969292, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969308, 2130969310, 2130969312, 2130969313, 2130969530, 2130969739, 2130969750, 2130969817, 2130969838, 2130969839, 2130969840, 2130969841, 2130970055};
              styleable_s4 = new int[]{2130969623};
              styleable_t4 = new int[]{2130969406, 2130969407};
              styleable_u4 = new int[]{2130969490};
              styleable_w4 = new int[]{2130969538, 2130970099};
              styleable_x4 = new int[]{2130969276};
              styleable_y4 = new int[]{2130968698};
              // styleable_A4 and styleable_B4 share ids at different positions. For example,
              // 16843039 is at position 1 here but at position 2 in styleable_B4, because
              // styleable_B4 has 16842970 before it.
              styleable_A4 = new int[]{16842804, 16843039, 16843087, 16843088, 2130968618, 2130968664, 2130968994, 2130968996, 2130969051, 2130969068, 2130969196, 2130969226, 2130969413, 2130969414, 2130969602, 2130969818, 2130969834, 2130969836, 2130969957, 2130970027};
              styleable_B4 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968634, 2130968635, 2130968647, 2130968654, 2130968664, 2130968817, 2130968907, 2130968916, 2130968995, 2130969021, 2130969202, 2130969217, 2130969226, 2130969252, 2130969328, 2130969689, 2130969690, 2130969720, 2130969721, 2130969722, 2130969843, 2130969853, 2130970096, 2130970108};
              styleable_C4 = new int[]{2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966};
              styleable_N4 = new int[]{2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949, 2130969739, 2130969750, 2130969834, 2130969836};
              styleable_O4 = new int[]{16843039, 16843040, 16843840, 2130968664, 2130968691, 2130968955, 2130969739, 2130969750};
              // The id 2130970060 sits at position 28 in styleable_U4 but at position 8 in
              // styleable_J, another case where a shared id does not share a position.
              styleable_U4 = new int[]{16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130968764, 2130968951, 2130969215, 2130969216, 2130969319, 2130969322, 2130969539, 2130970000, 2130970001, 2130970002, 2130970007, 2130970008, 2130970009, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970021, 2130970022, 2130970023, 2130970024, 2130970060, 2130970061, 2130970062, 2130970064, 2130970068, 2130970069, 2130970070, 2130970071, 2130970072, 2130970073, 2130970074, 2130970075, 2130970077, 2130970079};
              styleable_V4 = new int[]{2130969789, 2130969790, 2130969791, 2130969792};
              styleable_W4 = new int[]{16843039, 2130968612, 2130968637, 2130968661, 2130968664, 2130968665, 2130969051, 2130969519, 2130969739, 2130969750};
              styleable_h5 = new int[]{2130970124};
              styleable_j5 = new int[]{2130970097};
              styleable_k5 = new int[]{16842754, 16842994, 16843087};
              styleable_l5 = new int[]{2130969866, 2130969867, 2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883, 2130969884, 2130969885, 2130969886, 2130969887, 2130969889, 2130969890, 2130969892, 2130969893, 2130969894};
              styleable_N5 = new int[]{2130969965};
              // styleable_P5 has 75 entries, so positions 0 to 74 are valid with it.
              styleable_P5 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968967, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968975, 2130968976, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969082, 2130969083, 2130969091, 2130969220, 2130969221, 2130969222, 2130969223, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969657, 2130969658, 2130969659, 2130969677, 2130969678, 2130969679, 2130969739, 2130969750, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969850, 2130969851, 2130969852};
              styleable_l7 = new int[]{16842804, 2130969069, 2130969070};
              // styleable_p7, like styleable_l7 above, starts with 16842804. It is the last field
              // assigned, and class initialization completes only after this statement. Other
              // threads wait for that, so they never see any array field here still null.
              styleable_p7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969769};
       }
}
