/*
 * Names the numeric values of the Java class file format: class file versions, access flags,
 * newarray element types, method handle reference kinds, stack map frame and verification kinds,
 * and bytecode opcodes, plus packed API version numbers. Classes that implement the interface can
 * use them unqualified.
 */
package com.garvodor;

public interface LayoutConstants2 {
    /**
     * Each API version is its number shifted left 16 bits; for example, 5 << 16 = 327680.
     */
    public static final int API_VERSION_4 = 262144;
    public static final int API_VERSION_5 = 327680;
    public static final int API_VERSION_6 = 393216;
    public static final int API_VERSION_7 = 458752;
    public static final int API_VERSION_8 = 524288;
    public static final int API_VERSION_9 = 589824;
    @Deprecated
    public static final int API_VERSION_10_EXPERIMENTAL = 17432576;
    /**
     * The mask covers only this one flag, so both values are 256.
     */
    public static final int DEPRECATED_SOURCE_FLAG = 256;
    public static final int SOURCE_FLAGS_MASK = 256;
    /**
     * Packs the minor version into the high 16 bits and the major version into the low 16: 3 << 16
     * | 45 = 196653. The later versions have minor version 0 and so equal their major number, from
     * 46 for 1.2 up to 61 for 17.
     */
    public static final int CLASS_VERSION_1_1 = 196653;
    public static final int CLASS_VERSION_1_2 = 46;
    public static final int CLASS_VERSION_1_3 = 47;
    public static final int CLASS_VERSION_1_4 = 48;
    public static final int CLASS_VERSION_1_5 = 49;
    public static final int CLASS_VERSION_1_6 = 50;
    public static final int CLASS_VERSION_1_7 = 51;
    public static final int CLASS_VERSION_1_8 = 52;
    public static final int CLASS_VERSION_9 = 53;
    public static final int CLASS_VERSION_10 = 54;
    public static final int CLASS_VERSION_11 = 55;
    public static final int CLASS_VERSION_12 = 56;
    public static final int CLASS_VERSION_13 = 57;
    public static final int CLASS_VERSION_14 = 58;
    public static final int CLASS_VERSION_15 = 59;
    public static final int CLASS_VERSION_16 = 60;
    public static final int CLASS_VERSION_17 = 61;
    /**
     * 0xFFFF0000 as an int, meaning minor version 65535 in the high half, to be ORed with a major
     * version.
     */
    public static final int PREVIEW_MINOR_VERSION = -65536;
    /**
     * Single bits of the access_flags fields. Names that share a value, such as the four at 32,
     * are told apart by the kind of item they apply to.
     */
    public static final int ACC_PUBLIC = 1;
    public static final int ACC_PRIVATE = 2;
    public static final int ACC_PROTECTED = 4;
    public static final int ACC_STATIC = 8;
    public static final int ACC_FINAL = 16;
    public static final int ACC_SUPER = 32;
    public static final int ACC_SYNCHRONIZED = 32;
    public static final int ACC_OPEN = 32;
    public static final int ACC_TRANSITIVE = 32;
    public static final int ACC_VOLATILE = 64;
    public static final int ACC_BRIDGE = 64;
    public static final int ACC_STATIC_PHASE = 64;
    public static final int ACC_VARARGS = 128;
    public static final int ACC_TRANSIENT = 128;
    public static final int ACC_NATIVE = 256;
    public static final int ACC_INTERFACE = 512;
    public static final int ACC_ABSTRACT = 1024;
    public static final int ACC_STRICT = 2048;
    public static final int ACC_SYNTHETIC = 4096;
    public static final int ACC_ANNOTATION = 8192;
    public static final int ACC_ENUM = 16384;
    public static final int ACC_MANDATED = 32768;
    public static final int ACC_MODULE = 32768;
    /**
     * ACC_RECORD and ACC_DEPRECATED lie above bit 15, so they do not fit a class file's 16-bit
     * access_flags field.
     */
    public static final int ACC_RECORD = 65536;
    public static final int ACC_DEPRECATED = 131072;
    /**
     * Element type codes of the newarray instruction, 4 to 11; values below 4 are not used.
     */
    public static final int ARRAY_TYPE_BOOLEAN = 4;
    public static final int ARRAY_TYPE_CHAR = 5;
    public static final int ARRAY_TYPE_FLOAT = 6;
    public static final int ARRAY_TYPE_DOUBLE = 7;
    public static final int ARRAY_TYPE_BYTE = 8;
    public static final int ARRAY_TYPE_SHORT = 9;
    public static final int ARRAY_TYPE_INT = 10;
    public static final int ARRAY_TYPE_LONG = 11;
    /**
     * Method handle reference kinds 1 to 9, as stored in a CONSTANT_MethodHandle entry.
     */
    public static final int REF_GET_FIELD = 1;
    public static final int REF_GET_STATIC = 2;
    public static final int REF_PUT_FIELD = 3;
    public static final int REF_PUT_STATIC = 4;
    public static final int REF_INVOKE_VIRTUAL = 5;
    public static final int REF_INVOKE_STATIC = 6;
    public static final int REF_INVOKE_SPECIAL = 7;
    public static final int REF_NEW_INVOKE_SPECIAL = 8;
    public static final int REF_INVOKE_INTERFACE = 9;
    /**
     * Stack map frame kinds. FRAME_EXPANDED, at -1, lies outside the 0 to 4 range of the others.
     */
    public static final int FRAME_EXPANDED = -1;
    public static final int FRAME_FULL = 0;
    public static final int FRAME_APPEND = 1;
    public static final int FRAME_CHOP = 2;
    public static final int FRAME_SAME = 3;
    public static final int FRAME_SAME1 = 4;
    /**
     * Verification type tags 0 to 6 of a stack map frame. They are Integer objects rather than
     * int, and autoboxed values from -128 to 127 are cached, so Integer.valueOf returns these same
     * instances and == comparisons against them hold.
     */
    public static final Integer ITEM_TOP = 0;
    public static final Integer ITEM_INTEGER = 1;
    public static final Integer ITEM_FLOAT = 2;
    public static final Integer ITEM_DOUBLE = 3;
    public static final Integer ITEM_LONG = 4;
    public static final Integer ITEM_NULL = 5;
    public static final Integer ITEM_UNINITIALIZED_THIS = 6;
    /**
     * One-byte opcode values of the JVM instruction set. Within 0 to 199, the values 19, 20, 26 to
     * 45, 59 to 78 and 196 get no name here, and no constant exceeds 199.
     */
    public static final int NOP = 0;
    public static final int ACONST_NULL = 1;
    public static final int ICONST_M1 = 2;
    public static final int ICONST_0 = 3;
    public static final int ICONST_1 = 4;
    public static final int ICONST_2 = 5;
    public static final int ICONST_3 = 6;
    public static final int ICONST_4 = 7;
    public static final int ICONST_5 = 8;
    public static final int LCONST_0 = 9;
    public static final int LCONST_1 = 10;
    public static final int FCONST_0 = 11;
    public static final int FCONST_1 = 12;
    public static final int FCONST_2 = 13;
    public static final int DCONST_0 = 14;
    public static final int DCONST_1 = 15;
    /**
     * BIPUSH takes a signed byte operand and SIPUSH a signed 16-bit one.
     */
    public static final int BIPUSH = 16;
    public static final int SIPUSH = 17;
    /**
     * LDC takes a one-byte constant pool index.
     */
    public static final int LDC = 18;
    /**
     * Load and store opcodes take a local variable index operand.
     */
    public static final int ILOAD = 21;
    public static final int LLOAD = 22;
    public static final int FLOAD = 23;
    public static final int DLOAD = 24;
    public static final int ALOAD = 25;
    public static final int IALOAD = 46;
    public static final int LALOAD = 47;
    public static final int FALOAD = 48;
    public static final int DALOAD = 49;
    public static final int AALOAD = 50;
    public static final int BALOAD = 51;
    public static final int CALOAD = 52;
    public static final int SALOAD = 53;
    public static final int ISTORE = 54;
    public static final int LSTORE = 55;
    public static final int FSTORE = 56;
    public static final int DSTORE = 57;
    public static final int ASTORE = 58;
    public static final int IASTORE = 79;
    public static final int LASTORE = 80;
    public static final int FASTORE = 81;
    public static final int DASTORE = 82;
    public static final int AASTORE = 83;
    public static final int BASTORE = 84;
    public static final int CASTORE = 85;
    public static final int SASTORE = 86;
    public static final int POP = 87;
    public static final int POP2 = 88;
    public static final int DUP = 89;
    public static final int DUP_X1 = 90;
    public static final int DUP_X2 = 91;
    public static final int DUP2 = 92;
    public static final int DUP2_X1 = 93;
    public static final int DUP2_X2 = 94;
    public static final int SWAP = 95;
    public static final int IADD = 96;
    public static final int LADD = 97;
    public static final int FADD = 98;
    public static final int DADD = 99;
    public static final int ISUB = 100;
    public static final int LSUB = 101;
    public static final int FSUB = 102;
    public static final int DSUB = 103;
    public static final int IMUL = 104;
    public static final int LMUL = 105;
    public static final int FMUL = 106;
    public static final int DMUL = 107;
    public static final int IDIV = 108;
    public static final int LDIV = 109;
    public static final int FDIV = 110;
    public static final int DDIV = 111;
    public static final int IREM = 112;
    public static final int LREM = 113;
    public static final int FREM = 114;
    public static final int DREM = 115;
    public static final int INEG = 116;
    public static final int LNEG = 117;
    public static final int FNEG = 118;
    public static final int DNEG = 119;
    public static final int ISHL = 120;
    public static final int LSHL = 121;
    public static final int ISHR = 122;
    public static final int LSHR = 123;
    public static final int IUSHR = 124;
    public static final int LUSHR = 125;
    public static final int IAND = 126;
    public static final int LAND = 127;
    public static final int IOR = 128;
    public static final int LOR = 129;
    public static final int IXOR = 130;
    public static final int LXOR = 131;
    /**
     * IINC takes a local variable index and a signed byte increment.
     */
    public static final int IINC = 132;
    public static final int I2L = 133;
    public static final int I2F = 134;
    public static final int I2D = 135;
    public static final int L2I = 136;
    public static final int L2F = 137;
    public static final int L2D = 138;
    public static final int F2I = 139;
    public static final int F2L = 140;
    public static final int F2D = 141;
    public static final int D2I = 142;
    public static final int D2L = 143;
    public static final int D2F = 144;
    public static final int I2B = 145;
    public static final int I2C = 146;
    public static final int I2S = 147;
    /**
     * LCMP pushes -1, 0 or 1. The L and G float and double compares differ only in whether they
     * give -1 or 1 when a NaN is involved.
     */
    public static final int LCMP = 148;
    public static final int FCMPL = 149;
    public static final int FCMPG = 150;
    public static final int DCMPL = 151;
    public static final int DCMPG = 152;
    /**
     * Conditional branches take a signed 16-bit offset from the branch instruction.
     */
    public static final int IFEQ = 153;
    public static final int IFNE = 154;
    public static final int IFLT = 155;
    public static final int IFGE = 156;
    public static final int IFGT = 157;
    public static final int IFLE = 158;
    public static final int IF_ICMPEQ = 159;
    public static final int IF_ICMPNE = 160;
    public static final int IF_ICMPLT = 161;
    public static final int IF_ICMPGE = 162;
    public static final int IF_ICMPGT = 163;
    public static final int IF_ICMPLE = 164;
    public static final int IF_ACMPEQ = 165;
    public static final int IF_ACMPNE = 166;
    public static final int GOTO = 167;
    /**
     * JSR and RET are not allowed in class files of version 51 or later.
     */
    public static final int JSR = 168;
    public static final int RET = 169;
    /**
     * TABLESWITCH and LOOKUPSWITCH are padded to a 4-byte boundary before their operands.
     */
    public static final int TABLESWITCH = 170;
    public static final int LOOKUPSWITCH = 171;
    public static final int IRETURN = 172;
    public static final int LRETURN = 173;
    public static final int FRETURN = 174;
    public static final int DRETURN = 175;
    public static final int ARETURN = 176;
    public static final int RETURN = 177;
    public static final int GETSTATIC = 178;
    public static final int PUTSTATIC = 179;
    public static final int GETFIELD = 180;
    public static final int PUTFIELD = 181;
    public static final int INVOKEVIRTUAL = 182;
    public static final int INVOKESPECIAL = 183;
    public static final int INVOKESTATIC = 184;
    /**
     * INVOKEINTERFACE carries a count byte and a zero byte after its index.
     */
    public static final int INVOKEINTERFACE = 185;
    /**
     * INVOKEDYNAMIC is followed by a constant pool index and two zero bytes.
     */
    public static final int INVOKEDYNAMIC = 186;
    public static final int NEW = 187;
    public static final int NEWARRAY = 188;
    public static final int ANEWARRAY = 189;
    public static final int ARRAYLENGTH = 190;
    public static final int ATHROW = 191;
    public static final int CHECKCAST = 192;
    public static final int INSTANCEOF = 193;
    public static final int MONITORENTER = 194;
    public static final int MONITOREXIT = 195;
    /**
     * MULTIANEWARRAY takes a class index and a dimension count of at least 1.
     */
    public static final int MULTIANEWARRAY = 197;
    public static final int IFNULL = 198;
    public static final int IFNONNULL = 199;
}
