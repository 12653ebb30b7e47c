package com.garvodor;

/**
 * Constant pool of a class file, with a hash table that finds existing
 * entries so that they are reused. It also holds the data of the
 * BootstrapMethods attribute and a separate list of type entries that are
 * used when merging types.
 */
final class SymbolTable {
	/**
	 * Resolves two type names into the type that merges them (addMergedType); the only use of this
	 * field here.
	 */
	final TypeMerger owner;
	private final ClassFileReader reader;
	private int classIndex;
	private String className;
	private int entryCount;
	/**
	 * Hash buckets, chained through IndexedEntry.parent. An entry's index field holds its hash and
	 * kind holds its constant pool index.
	 */
	private IndexedEntry[] table;
	private int nextIndex;
	/**
	 * Raw bytes of all pool entries in index order, without the count.
	 */
	private ByteVector entries;

	private int bootstrapCount;
	private ByteVector bootstrapData;

	/**
	 * Size of the separate type list. It is also the value a new list entry gets as its kind.
	 */
	private int constantCount;
	private IndexedEntry[] constants;

	/**
	 * Constructs a new, empty SymbolTable.
	 */
	SymbolTable(TypeMerger merger) {
		this.owner = merger;
		this.reader = null;
		this.table = new IndexedEntry[256];
		// Constant pool index 0 is never used, so the first entry gets index 1.
		this.nextIndex = 1;
		this.entries = new ByteVector();
	}

	/**
	 * Constructs a SymbolTable that is filled with the constant pool (and the
	 * bootstrap methods, if any) of the class file read by the given reader.
	 */
	SymbolTable(TypeMerger owner, ClassFileReader reader) {
		this.owner = owner;
		this.reader = reader;
		byte[] data = reader.data;
		// getItem returns the offset just past an entry's tag byte, so subtracting 1 points at the
		// tag of entry 1.
		int start = reader.getItem(1) - 1;
		int size = 0;
		// The pool count is one more than the last usable index, so it is the next free index.
		this.nextIndex = reader.getConstantPoolCount();
		int count = nextIndex;
		// putEntry never grows the table, so it is sized at twice the pool count here. Chaining
		// still works if it fills up.
		table = new IndexedEntry[2 * count];
		// One buffer, large enough for the longest string, is shared by every read below.
		char[] buf = new char[reader.getMaxStringLength()];
		boolean bootstrap = false;
		for (int i = 1; i < count;) {
			int p = reader.getItem(i);
			byte tag = data[p - 1];
			switch (tag) {
				case 1: { // Utf8
					String s = reader.readUtf8(i, buf);
					putUtf8(i, s);
					break;
				}
				case 3: // Integer
				case 4: { // Float
					int value = reader.readInt(p);
					putIntEntry(i, tag, value);
					break;
				}
				case 5: // Long
				case 6: { // Double
					long value = reader.readLong(p);
					putLongEntry(i, tag, value);
					break;
				}
				case 7: // Class
				case 8: // String
				case 16: // MethodType
				case 19: // Module
				case 20: { // Package
					String name = reader.readRefAt(p, buf);
					putNamedEntry(i, tag, name);
					break;
				}
				case 9: // Fieldref
				case 10: // Methodref
				case 11: { // InterfaceMethodref
					String owner = reader.readOwnerAt(p, buf);
					// Bytes 2-3 of a member reference hold its NameAndType index. That entry holds
					// the name index and then the descriptor index.
					int reference = reader.getItem(reader.readUnsignedShort(p + 2));
					String name = reader.readRefAt(reference, buf);
					String desc = reader.readRefAt(reference + 2, buf);
					putRef(i, tag, owner, name, desc);
					break;
				}
				case 12: { // NameAndType
					String name = reader.readRefAt(p, buf);
					String desc = reader.readRefAt(p + 2, buf);
					putNameAndType(i, name, desc);
					break;
				}
				case 15: { // MethodHandle
					// A MethodHandle is a kind byte at p followed by the index of the field or
					// method reference it points to.
					int method = reader.getItem(reader.readUnsignedShort(p + 1));
					int reference = reader.getItem(reader.readUnsignedShort(method + 2));
					String owner = reader.readOwnerAt(method, buf);
					String name = reader.readRefAt(reference, buf);
					String desc = reader.readRefAt(reference + 2, buf);
					putHandle(i, reader.readByte(p), owner, name, desc);
					break;
				}
				case 17: // Dynamic
				case 18: { // InvokeDynamic
					bootstrap = true;
					// Bytes 0-1 hold the bootstrap method index and bytes 2-3 hold the NameAndType
					// index.
					int reference = reader.getItem(reader.readUnsignedShort(p + 2));
					String name = reader.readRefAt(reference, buf);
					String desc = reader.readRefAt(reference + 2, buf);
					// The tag comes before the index here, unlike the other put methods.
					putDynamicEntry(tag, i, name, desc, reader.readUnsignedShort(p));
					break;
				}
				default: {
					// Any tag not handled above rejects the whole class file.
					throw new IllegalArgumentException();
				}
			}
			// Entries are stored in index order, so the last one read ends the pool.
			size = p + entryLength(reader, p, tag) - start;
			// long and double entries take two constant pool slots
			i+= tag == 5 || tag == 6 ? 2 : 1;
		}
		this.entries = new ByteVector(size);
		entries.writeBytes(data, start, size);
		// The attributes are scanned only if some entry refers to a bootstrap method.
		if (bootstrap)
			loadBootstrapMethods(reader, buf);
	}

	/**
	 * Reads the BootstrapMethods attribute of the class file, if any, copies its
	 * data and enters a hashed entry for each bootstrap method.
	 */
	private void loadBootstrapMethods(ClassFileReader reader, char[] buf) {
		byte[] data = reader.data;
		int i = reader.getAttributesOffset();
		// The attribute count sits in the two bytes before the first attribute.
		for (int count = reader.readUnsignedShort(i - 2); count > 0; --count) {
			if ("BootstrapMethods".equals(reader.readRefAt(i, buf))) {
				bootstrapCount = reader.readUnsignedShort(i + 6);
				break;
			}
			// Each attribute is a 2-byte name index, a 4-byte length and then that many bytes.
			i+= 6 + reader.readInt(i + 2);
		}
		// If no BootstrapMethods attribute was found, bootstrapCount stays 0 and nothing is
		// copied.
		if (bootstrapCount > 0) {
			// The data starts after the name, length and method count. The copied size excludes
			// the 2-byte count, which writeBootstrap writes separately.
			int start = i + 8, size = reader.readInt(i + 2) - 2;
			bootstrapData = new ByteVector(size);
			bootstrapData.writeBytes(data, start, size);
			i = start;
			for (int count = 0; count < bootstrapCount; count++) {
				// Offset of this method's record within bootstrapData; findBootstrapMethod
				// compares bytes from here.
				int index = i - start;
				int bootstrap = reader.readUnsignedShort(i);
				i+= 2;
				int narguments = reader.readUnsignedShort(i);
				i+= 2;
				// Hashed like addBootstrapMethod: the handle's hash XOR each argument's hash, with
				// the sign bit cleared.
				int hash = reader.readConst(bootstrap, buf).hashCode();
				while (narguments-- > 0) {
					int argument = reader.readUnsignedShort(i);
					i+= 2;
					hash^= reader.readConst(argument, buf).hashCode();
				}
				// Category 64 is above every real tag, so bootstrap entries never match pool
				// entries that share the table.
				putEntry(new IndexedEntry(count, 64, index, hash & Integer.MAX_VALUE));
			}
		}
	}

	/**
	 * Gets the length of a pool entry after its tag byte, which starts at p.
	 */
	private static int entryLength(ClassFileReader reader, int p, byte tag) {
		switch (tag) {
			case 1:
				return 2 + reader.readUnsignedShort(p);
			case 5:
			case 6:
				return 8;
			case 15:
				return 3;
			case 7:
			case 8:
			case 16:
			case 19:
			case 20:
				return 2;
			default:
				return 4;
		}
	}

	/**
	 * Gets the reader this table was filled from, or null.
	 */
	ClassFileReader getReader() {
		return reader;
	}

	/**
	 * Gets the class index set by {@link #setClass(int, String)}.
	 */
	int getClassIndex() {
		return classIndex;
	}

	/**
	 * Gets the class name set by {@link #setClass(int, String)}.
	 */
	String getClassName() {
		return className;
	}

	/**
	 * Sets the class index and name and returns the constant pool index of the
	 * class entry for the name.
	 */
	int setClass(int index, String name) {
		classIndex = index;
		className = name;
		return addClass(name).kind;
	}

	/**
	 * Gets the next free constant pool index, which is the constant pool count.
	 */
	int getIndexCount() {
		return nextIndex;
	}

	/**
	 * Gets the length of the symbol table chunk as it will be written in a class
	 * file.
	 */
	int getEntriesLength() {
		return entries.length;
	}

	/**
	 * Writes the constant pool count followed by the entries.
	 *
	 * @param os the output.
	 */
	void writeEntries(ByteVector os) {
		os.writeShort(nextIndex).writeBytes(entries.buffer, 0, entries.length);
	}

	/**
	 * Gets the size of the BootstrapMethods attribute, or 0 if there is none.
	 * Also makes sure that the attribute name is in the constant pool.
	 */
	int getBootstrapLength() {
		if (bootstrapData != null) {
			addUtf8("BootstrapMethods");
			return 8 + bootstrapData.length;
		}
		return 0;
	}

	/**
	 * Writes the BootstrapMethods attribute, if any.
	 *
	 * @param os the output.
	 */
	void writeBootstrap(ByteVector os) {
		if (bootstrapData != null) {
			os.writeShort(addUtf8("BootstrapMethods")).writeInt(bootstrapData.length + 2)
					.writeShort(bootstrapCount).writeBytes(bootstrapData.buffer, 0, bootstrapData.length);
		}
	}

	private IndexedEntry entryAt(int hash) {
		return table[hash % table.length];
	}

	private IndexedEntry addEntry(IndexedEntry e) {
		// Grows once more than three quarters full. For example, 256 buckets become 513 after 192
		// entries.
		if (entryCount > table.length * 3 / 4) {
            int oldCapacity = table.length;
            int newCapacity = 2 * oldCapacity + 1;
            IndexedEntry[] newMap = new IndexedEntry[newCapacity];
            for (int j = oldCapacity - 1; j >= 0; j--) {
                IndexedEntry next;
                for (IndexedEntry entry = table[j]; entry != null; entry = next) {
                    // Entries are rehashed by their stored hash, so no hash needs recomputing.
                    int index = entry.index % newCapacity;
                    next = entry.parent;
                    entry.parent = newMap[index];
                    newMap[index] = entry;
                }
            }
            table = newMap;
        }
		entryCount++;
		int index = e.index % table.length;
		e.parent = table[index];
		table[index] = e;
		return e;
	}

	private void putEntry(IndexedEntry e) {
		entryCount++;
		int index = e.index % table.length;
		e.parent = table[index];
		table[index] = e;
	}

	/**
	 * Adds a value to the symbol table if it doesn't already exist.
	 *
	 * @return the token with the same value found or added.
	 */
	TokenBase addValue(Object value) {
		if (value instanceof Integer) {
			return addIntConstant((Integer) value);
		} else if (value instanceof Byte) {
			return addIntConstant(((Byte) value).intValue());
		} else if (value instanceof Character) {
			return addIntConstant(((Character) value).charValue());
		} else if (value instanceof Short) {
			return addIntConstant(((Short) value).intValue());
		} else if (value instanceof Boolean) {
			return addIntConstant(((Boolean) value).booleanValue() ? 1 : 0);
		} else if (value instanceof Float) {
			return addFloatConstant(((Float) value).floatValue());
		} else if (value instanceof Long) {
			return addLongConstant(((Long) value).longValue());
		} else if (value instanceof Double) {
			return addDoubleConstant(((Double) value).doubleValue());
		} else if (value instanceof String) {
			return addStringConstant((String) value);
		} else if (value instanceof MethodHandleInfo) {
			MethodHandleInfo info = (MethodHandleInfo) value;
			int tag = info.getTag();
			if (tag == 10) {
				return addClass(info.getOwner());
			} else if (tag == 11) {
				return addMethodType(info.getDescriptor());
			} else {
				return addClass(info.getDescriptor());
			}
		} else if (value instanceof MemberRef) {
			MemberRef info = (MemberRef) value;
			return addHandle(info.getAccess(), info.getOwner(), info.getName(), info.getDescriptor(),
					info.isInterface());
		} else if (value instanceof ConstantDescriptor) {
			ConstantDescriptor desc = (ConstantDescriptor) value;
			return addInvokeDynamic(desc.getName(), desc.getDescriptor(), desc.getType(), desc.getArgs());
		}
		throw new IllegalArgumentException("value " + value);
	}

	/**
	 * Adds a class with the given internal name to the class file and returns a
	 * constant pool entry for it.
	 *
	 * @param name the fully qualified name of a class, using slash notation.
	 */
	TokenBase addClass(String name) {
		return addNamedEntry(7, name);
	}

	/**
	 * Adds a field reference to the constant pool of the class.
	 *
	 * @param owner		the internal name of the referenced field's owner
	 *					  class.
	 * @param name		 the referenced field's name.
	 * @param descriptor   the referenced field's descriptor.
	 * @return a new or already existing field reference entry.
	 */
	TokenBase addFieldRef(String owner, String name, String descriptor) {
		return addRef(9, owner, name, descriptor);
	}

	/**
	 * Adds a method reference to the constant pool of the class.
	 *
	 * @param owner		the internal name of the referenced method's owner
	 *					  class.
	 * @param name		 the referenced method's name.
	 * @param descriptor   the referenced method's descriptor.
	 * @param itf		  whether the owner is an interface.
	 * @return a new or already existing method reference entry.
	 */
	TokenBase addMethodRef(String owner, String name, String descriptor, boolean itf) {
		return addRef(itf ? 11 : 10, owner, name, descriptor);
	}

	private IndexedEntry addRef(int category, String owner, String name, String descriptor) {
		int hash = hashTriple(category, owner, name, descriptor);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == category && e.index == hash && e.text.equals(owner) && e.name.equals(name)
					&& e.source.equals(descriptor)) {
				return e;
			}
		}
		// The arguments run first, so the class, Utf8 and NameAndType entries take their indexes
		// and bytes before this entry. This keeps the byte order in entries matching index order.
		entries.writeByteShorts(category, addClass(owner).kind, addNameAndType(name, descriptor));
		return addEntry(new IndexedEntry(nextIndex++, category, owner, name, descriptor, 0L, hash));
	}

	private void putRef(int index, int category, String owner, String name, String descriptor) {
		int hash = hashTriple(category, owner, name, descriptor);
		putEntry(new IndexedEntry(index, category, owner, name, descriptor, 0L, hash));
	}

	/**
	 * Adds a string to the constant pool of the class and returns its constant
	 * pool entry.
	 *
	 * @param value the String value.
	 */
	TokenBase addStringConstant(String value) {
		return addNamedEntry(8, value);
	}

	/**
	 * Adds an integer to the constant pool of the class and returns its constant
	 * pool entry.
	 *
	 * @param value the int value.
	 */
	TokenBase addIntConstant(int value) {
		return addIntEntry(3, value);
	}

	/**
	 * Adds a float to the constant pool of the class and returns its constant
	 * pool entry.
	 *
	 * @param value the float value.
	 */
	TokenBase addFloatConstant(float value) {
		// Raw bits keep 0.0f (bits 0) and -0.0f (bits 0x80000000) as separate entries.
		return addIntEntry(4, Float.floatToRawIntBits(value));
	}

	private TokenBase addIntEntry(int category, int value) {
		int hash = hashInts(category, value);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			// For int-valued entries, position holds the value.
			if (e.category == category && e.index == hash && e.position == value) {
				return e;
			}
		}
		entries.writeByte(category).writeInt(value);
		return addEntry(new IndexedEntry(nextIndex++, category, value, hash));
	}

	private void putIntEntry(int index, int category, int value) {
		int hash = hashInts(category, value);
		putEntry(new IndexedEntry(index, category, value, hash));
	}

	/**
	 * Adds a long to the constant pool of the class and returns its constant
	 * pool entry. The entry takes two indexes.
	 *
	 * @param value the long value.
	 */
	TokenBase addLongConstant(long value) {
		return addLongEntry(5, value);
	}

	/**
	 * Adds a double to the constant pool of the class and returns its constant
	 * pool entry. The entry takes two indexes.
	 *
	 * @param value the double value.
	 */
	TokenBase addDoubleConstant(double value) {
		return addLongEntry(6, Double.doubleToRawLongBits(value));
	}

	private TokenBase addLongEntry(int category, long value) {
		int hash = hashLong(category, value);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == category && e.index == hash && ((long) e.position) == value) {
				return e;
			}
		}
		int index = nextIndex;
		entries.writeByte(category).writeLong(value);
		// A long or double takes two indexes; if nextIndex is 7, this entry gets 7 and the next
		// one gets 9.
		nextIndex+= 2;
		return addEntry(new IndexedEntry(index, category, value, hash));
	}

	private void putLongEntry(int index, int category, long value) {
		int hash = hashLong(category, value);
		putEntry(new IndexedEntry(index, category, value, hash));
	}

	/**
	 * Adds the name and type of a field or method to the constant pool of the
	 * class and returns its index.
	 *
	 * @param name		the name of the field or method.
	 * @param descriptor   the descriptor of the field or method.
	 */
	int addNameAndType(String name, String descriptor) {
		int hash = hashStringPair(12, name, descriptor);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == 12 && e.index == hash && e.name.equals(name)
					&& e.source.equals(descriptor)) {
				return e.kind;
			}
		}
		entries.writeByteShorts(12, addUtf8(name), addUtf8(descriptor));
		return addEntry(new IndexedEntry(nextIndex++, 12, name, descriptor, hash)).kind;
	}

	private void putNameAndType(int index, String name, String descriptor) {
		int hash = hashStringPair(12, name, descriptor);
		putEntry(new IndexedEntry(index, 12, name, descriptor, hash));
	}

	int addUtf8(String value) {
		int hash = hashString(1, value);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == 1 && e.index == hash && e.source.equals(value)) {
				return e.kind;
			}
		}
		entries.writeByte(1).writeUTF(value);
		return addEntry(new IndexedEntry(nextIndex++, 1, value, hash)).kind;
	}

	private void putUtf8(int index, String value) {
		int hash = hashString(1, value);
		putEntry(new IndexedEntry(index, 1, value, hash));
	}

	/**
	 * Adds a handle to the constant pool of the class and returns its constant
	 * pool entry.
	 *
	 * @param tag   the kind of this handle; kinds up to 4 refer to a field, the
	 *			  others to a method.
	 * @param owner the internal name of the field or method owner class.
	 * @param name  the name of the field or method.
	 * @param desc  the descriptor of the field or method.
	 * @param isInterface whether the owner is an interface.
	 */
	TokenBase addHandle(int tag, String owner, String name, String desc, boolean isInterface) {
		int hash = hashTripleInt(15, owner, name, desc, tag);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == 15 && e.index == hash && e.position == tag && e.text.equals(owner)
					&& e.name.equals(name) && e.source.equals(desc))
				return e;
		}
		// Handle kinds 1 to 4 point at a field reference; all other kinds point at a method
		// reference.
		if (tag <= 4) {
			entries.writeBytesShort(15, tag, addFieldRef(owner, name, desc).kind);
		} else {
			entries.writeBytesShort(15, tag, addMethodRef(owner, name, desc, isInterface).kind);
		}
		return addEntry(new IndexedEntry(nextIndex++, 15, owner, name, desc, tag, hash));
	}

	private void putHandle(int index, int tag, String owner, String name, String desc) {
		int hash = hashTripleInt(15, owner, name, desc, tag);
		putEntry(new IndexedEntry(index, 15, owner, name, desc, tag, hash));
	}

	/**
	 * Adds a method type to the constant pool of the class and returns its
	 * constant pool entry.
	 *
	 * @param desc the descriptor of the method type.
	 */
	TokenBase addMethodType(String desc) {
		return addNamedEntry(16, desc);
	}

	/**
	 * Adds a module to the constant pool of the class and returns its
	 * constant pool entry.
	 *
	 * @param name the name of the module.
	 */
	TokenBase addModule(String name) {
		return addNamedEntry(19, name);
	}

	/**
	 * Adds a package to the constant pool of the class and returns its
	 * constant pool entry.
	 *
	 * @param name the name of the package.
	 */
	TokenBase addPackage(String name) {
		return addNamedEntry(20, name);
	}

	/**
	 * Adds a dynamic entry (tag 17) with its bootstrap method to the class file
	 * and returns its constant pool entry.
	 */
	TokenBase addInvokeDynamic(String name, String desc, MemberRef bsm, Object... bsmArgs) {
		int bootstrap = addBootstrapMethod(bsm, bsmArgs).kind;
		return addDynamicEntry(17, name, desc, bootstrap);
	}

	/**
	 * Adds a dynamic entry (tag 18) with its bootstrap method to the class file
	 * and returns its constant pool entry.
	 */
	TokenBase addConstantDynamic(String name, String desc, MemberRef bsm, Object... bsmArgs) {
		int bootstrap = addBootstrapMethod(bsm, bsmArgs).kind;
		return addDynamicEntry(18, name, desc, bootstrap);
	}

	private TokenBase addDynamicEntry(int category, String name, String desc, int bootstrap) {
		int hash = hashStringPairInt(category, name, desc, bootstrap);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == category && e.index == hash && e.position == bootstrap && e.name.equals(name)
					&& e.source.equals(desc))
				return e;
		}
		entries.writeByteShorts(category, bootstrap, addNameAndType(name, desc));
		// Dynamic entries have no owner; position holds the bootstrap method index.
		return addEntry(new IndexedEntry(nextIndex++, category, null, name, desc, bootstrap, hash));
	}

	private void putDynamicEntry(int category, int index, String name, String desc, int bootstrap) {
		int hash = hashStringPairInt(category, name, desc, bootstrap);
		putEntry(new IndexedEntry(index, category, null, name, desc, bootstrap, hash));
	}

	private TokenBase addNamedEntry(int category, String value) {
		int hash = hashString(category, value);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == category && e.index == hash && e.source.equals(value)) {
				return e;
			}
		}
		entries.writeByteShort(category, addUtf8(value));
		return addEntry(new IndexedEntry(nextIndex++, category, value, hash));
	}

	private void putNamedEntry(int index, int category, String value) {
		putEntry(new IndexedEntry(index, category, value, hashString(category, value)));
	}

	/**
	 * Adds a bootstrap method to the BootstrapMethods data and returns its entry.
	 * If an identical bootstrap method already exists, that one is returned and
	 * the data just written is dropped again.
	 */
	TokenBase addBootstrapMethod(MemberRef bootstrapHandle, Object... bootstrapArguments) {
		ByteVector bootstrapMethods = bootstrapData;
		if (bootstrapMethods == null) {
			bootstrapMethods = bootstrapData = new ByteVector();
		}
		int narguments = bootstrapArguments.length;
		// Argument constants are added before the record's start offset is taken. An argument may
		// itself add a bootstrap method, and its bytes must land before this record.
		int[] args = new int[narguments];
		for (int i = 0; i < narguments; ++i) {
			args[i] = addValue(bootstrapArguments[i]).kind;
		}
		int index = bootstrapMethods.length;
		bootstrapMethods.writeShort(addHandle(bootstrapHandle.getAccess(), bootstrapHandle.getOwner(),
				bootstrapHandle.getName(), bootstrapHandle.getDescriptor(), bootstrapHandle.isInterface()).kind);
		bootstrapMethods.writeShort(narguments);
		for (int i = 0; i < narguments; ++i) {
			bootstrapMethods.writeShort(args[i]);
		}
		// Byte length of the record just written: 2 for the handle, 2 for the count and 2 per
		// argument.
		int size = bootstrapMethods.length - index;
		int hash = bootstrapHandle.hashCode();
		for (Object arg : bootstrapArguments) {
			hash^= arg.hashCode();
		}
		// The sign bit is cleared so the bucket index from the modulo is never negative.
		hash&= Integer.MAX_VALUE;
		return findBootstrapMethod(index, size, hash);
	}

	private TokenBase findBootstrapMethod(int index, int size, int hash) {
		byte[] bootstrap = bootstrapData.buffer;
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category != 64 || e.index != hash)
				continue;
			boolean equals = true;
			// position holds the byte offset of the existing record in bootstrapData.
			for (int i = 0, p = (int) e.position; i < size; ++i) {
				if (bootstrap[index + i] != bootstrap[p + i]) {
					equals = false;
					break;
				}
			}
			if (equals) {
				// An identical bootstrap method exists: drop the bytes just written.
				bootstrapData.length = index;
				return e;
			}
		}
		// A new bootstrap method gets the next method number, and its bytes stay where they were
		// written.
		return addEntry(new IndexedEntry(bootstrapCount++, 64, index, hash));
	}

	/**
	 * Gets a constant using an index from the separate value list.
	 */
	TokenBase getConstant(int index) {
		// The index is one returned by addUniqueString, addUniqueStringInt or addMergedType.
		return constants[index];
	}

	/**
	 * Adds a type to the separate type list, if not yet there, and returns its
	 * index.
	 */
	int addUniqueString(String s) {
		// Category 128 keeps list entries apart from pool entries in the shared table.
		int hash = hashString(128, s);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == 128 && e.index == hash && e.source.equals(s))
				return e.kind;
		}
		return addConstant(new IndexedEntry(constantCount, 128, s, hash));
	}

	/**
	 * Adds a type with an additional int value to the separate type list, if not
	 * yet there, and returns its index.
	 */
	int addUniqueStringInt(String s, int len) {
		int hash = hashStringInt(129, s, len);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category == 129 && e.index == hash && e.position == len
					&& e.source.equals(s))
				return e.kind;
		}
		return addConstant(new IndexedEntry(constantCount, 129, s, len, hash));
	}

	/**
	 * Gets the index of the type that merges the two types at the given indexes
	 * in the type list. Results are cached.
	 */
	int addMergedType(int index1, int index2) {
		// The larger index goes in the high 32 bits, so (3, 7) and (7, 3) both become 7L << 32 | 3
		// and share one cache entry.
		long indicies = index1 < index2 ? ((long) index2) << 32 | index1 : ((long) index1) << 32 | index2;
		// The sum is symmetric as well, so both argument orders hash to the same bucket.
		int hash = hashInts(130, index1 + index2);
		for (IndexedEntry e = entryAt(hash); e != null; e = e.parent) {
			if (e.category != 130 || e.index != hash || ((long) e.position) != indicies)
				continue;
			// For cache entries, hashValue holds the merged type's list index.
			return e.hashValue;
		}
		String s1 = constants[index1].source;
		String s2 = constants[index2].source;
		int mergedIndex = addUniqueString(owner.merge(s1, s2));
		// The cache entry goes into the hash table only, not into the constants list.
		IndexedEntry put = addEntry(new IndexedEntry(constantCount, 130, indicies, hash));
		put.hashValue = mergedIndex;
		return mergedIndex;
	}

	private int addConstant(IndexedEntry constant) {
		if (constants == null) {
			// Created lazily with 16 slots and doubled when full.
			constants = new IndexedEntry[16];
		}
		if (constantCount == constants.length) {
			IndexedEntry[] newArray = new IndexedEntry[2 * constants.length];
			System.arraycopy(constants, 0, newArray, 0, constants.length);
			constants = newArray;
		}
		constants[constantCount++] = constant;
		// Returns the slot just filled, because the entry's kind was set to constantCount before
		// the increment.
		return addEntry(constant).kind;
	}

	private static int hashInts(int category, int a) {
		// The mask keeps the result non-negative. For example, hashInts(3, -5) = -2 & 0x7FFFFFFF =
		// 2147483646.
		return (category + a) & 0x7FFFFFFF;
	}

	private static int hashLong(int category, long a) {
		// Both halves are added, so 1L << 32 hashes to the category plus 1.
		return (category + (int) a + (int) (a >>> 32)) & 0x7FFFFFFF;
	}

	private static int hashString(int category, String a) {
		return (category + a.hashCode()) & 0x7FFFFFFF;
	}

	private static int hashStringInt(int category, String a, int b) {
		return (category + a.hashCode() + b) & 0x7FFFFFFF;
	}

	private static int hashStringPair(int category, String a, String b) {
		return (category + a.hashCode() * b.hashCode()) & 0x7FFFFFFF;
	}

	private static int hashStringPairInt(int category, String a, String b, int c) {
		return (category + (a.hashCode() * b.hashCode() * (c + 1))) & 0x7FFFFFFF;
	}

	private static int hashTriple(int category, String a, String b, String c) {
		return (category + a.hashCode() * b.hashCode() * c.hashCode()) & 0x7FFFFFFF;
	}

	private static int hashTripleInt(int category, String a, String b, String c, int d) {
		return (category + a.hashCode() * b.hashCode() * c.hashCode() * d) & 0x7FFFFFFF;
	}

}
