/*
 * Integer constants that each hold a single bit and are named after their decimal value, so they
 * combine with | and test with &; bits such as 32 and 64 have no constant.
 */
package com.garvodor;

/**
 * Bit flags.
 */
interface ComponentFlags {
	int FLAG_1 = 1;
	int FLAG_2 = 2;
	int FLAG_4 = 4;
	int FLAG_8 = 8;
	int FLAG_16 = 16;
	int FLAG_128 = 128;
	int FLAG_512 = 512;
	int FLAG_1024 = 1024;
	int FLAG_4096 = 0x1000;
	int FLAG_8192 = 0x2000;
	int FLAG_16384 = 0x4000;
	int FLAG_65536 = 0x10000;
	int FLAG_131072 = 0x20000;
	int FLAG_262144 = 0x40000;
	int FLAG_524288 = 0x80000;
	int FLAG_1048576 = 0x100000;
	int FLAG_2097152 = 0x200000;
	int FLAG_4194304 = 0x400000;
	int FLAG_8388608 = 0x800000;
	int FLAG_16777216 = 0x1000000;
}
