package com.garvodor;

/**
 * Label used for label and jump instruction offset computation and length
 * optimization.
 */
public class OffsetLabel {
	
    /** Flag bits */
    static final int FLAG_BIT_1           = 1;
	static final int FLAG_BIT_2           = 2;
	static final int FLAG_BIT_4           = 4;
	static final int FLAG_BIT_8           = 8;
	static final int FLAG_BIT_16          = 16;
    static final int FLAG_BIT_32          = 32;
    static final int FLAG_BIT_64          = 64;
	
    // initial and growth size of the references array
    static final int ARRAY_INITIAL_SIZE = 4;
    static final int FORWARD_REF_STEP = 6;

    /** Forward reference short or wide type for references array as below */
    static final int REF_TYPE_MASK    = 0xf0000000;
    static final int REF_SHORT_TYPE   = 0x10000000;
    static final int REF_WIDE_TYPE    = 0x20000000;

    /** Forward reference off segment for references array */
    static final int REF_OFFSET_MASK  = 0x0fffffff;
	
    /** Sentinel label terminating the work lists */
    static final OffsetLabel SENTINEL = new OffsetLabel();
	
    /** Client property */
    public  Object attachment;

    /** Block management */
    short flags;
    OffsetLabel next;
    FlowBlock owner;

    /** The resolved value of the label if FLAG_BIT_4 is set */
    int position;

    short pass;
    OffsetLabel nextWorklist;

    /** reference arrays */
    private short singleReference;
    private int[] references;
    private int[] forwardReferences;

    short inputStackSize;
    short stackIndex;
    short outputStackSize;
    IntervalNode edges;

    
    /**
     * Gets the correctly resolved label position
     * @return the offset of this label
     */
    public int getPosition() {
        // Label did not get resolved enough
        if ((this.flags & FLAG_BIT_4) == 0) {
            // position is only meaningful after resolve() has set FLAG_BIT_4, so reading it
            // earlier is refused.
            throw new IllegalStateException(
                    "Label offset position has not been resolved yet");
        }
        return this.position;
    }


    /**
     * Resolve the underlying flow block
     * @return resolved label for given block
     */
    final OffsetLabel resolveBlock() {
        // A label owned by a flow block stands for that block's label; without an owner it stands
        // for itself.
        return ((owner == null) ? this : owner.label);
    }

    /**
     * Add a reference of the label in the code buffer
     * @param ref the current position for that reference
     */
    final void addReference(final int ref) {
        // add layout for the label position
        if (singleReference == 0) {
        	// Zero marks this slot as empty, so the first reference goes here; it is kept in 16
        	// bits and read back unsigned in accept().
        	singleReference = (short) ref;
        } else { 
            if (references == null) {
                references = new int[ARRAY_INITIAL_SIZE];
            }

            // increase array size by ARRAY_INITIAL_SIZE and copy content
            int nofRefs = ++references[0];
            if (nofRefs >= references.length) {
                int[] t = new int[references.length + ARRAY_INITIAL_SIZE];
                System.arraycopy(references, 0, t, 0, references.length);
                references = t;
            }
            references[nofRefs] = ref;
        }
    }
    
    /** 
     * Visit all references and this label.
     */
    final void accept(final LabelVisitor v, final boolean accept_backward) {
        v.visitLabel(this);
        // Extra references are only added once the single slot is taken, so the array is visited
        // only inside this check.
        if (accept_backward && singleReference != 0) {
        	v.visitReference((int)(singleReference & 0xFFFF), this);
            if (references != null) {
                for (int i = 1; i <= references[0]; i++) {
                	v.visitReference(references[i], this);
                }
            }
        }
    }
    
    /**
     * Write at current location a reference to that label.
     * @param code_buf 
     */
	final void writeOffset(final ByteVector code_buf, final int base,
	        final boolean wide) {
	    // Label is not resolved yet, write a place holder
	    if ((flags & FLAG_BIT_4) == 0) {
	        // The patch position is taken before the -1 placeholder is written, so resolve()
	        // overwrites exactly those 4 or 2 bytes.
	        if (wide) {
	            addForwardReference(base, REF_WIDE_TYPE, code_buf.length);
	            code_buf.writeInt(-1);
	        } else {
	            addForwardReference(base, REF_SHORT_TYPE, code_buf.length);
	            code_buf.writeShort(-1);
	        }
	        // Label is resolved, write the location offset
	    } else if (wide) {
	        code_buf.writeInt(position - base);
	    } else {
	        code_buf.writeShort(position - base);
	    }
	}
	
	/**
	 * @param base the position of the referencing instruction
	 * @param type the type of reference (short/wide)
	 * @param position the current position for that reference 
	 */
	private void addForwardReference(final int base, final int type,
			final int position) {
	    // add layout for the label position
	    if (forwardReferences == null) {
	        forwardReferences = new int[FORWARD_REF_STEP];
	    }
	    
	    // increase array size by FORWARD_REF_STEP and copy content
	    int step = forwardReferences[0];
	    // forwardReferences[0] is the index of the last used slot and each entry takes two slots;
	    // with length 6 and index 4 the next pair would reach slot 6, so the array grows to 12.
	    if (step + 2 >= forwardReferences.length) {
	        int[] t = new int[forwardReferences.length + FORWARD_REF_STEP];
	        System.arraycopy(forwardReferences, 0, t, 0,
	                forwardReferences.length);
	        forwardReferences = t;
	    }
	    
	    // The top bits store the reference type
	    forwardReferences[++step] = base;
	    // The position shares the word with the type bits, so it must stay below 2^28 to survive
	    // REF_OFFSET_MASK.
	    forwardReferences[++step] = (type | position);
	    forwardReferences[0] = step;
	}


	/**
	 * Emit the position of this label in the code stream.
	 * @param code_buf
	 * @param location the resolved position of this label
	 * @return true if any jump had to be changed to its wide form
	 */
	final boolean resolve(final byte[] code_buf, final int location) {
	    // flags for label resolved
	    flags |= FLAG_BIT_4;
	    position = location;
	
	    // Check/Fix, all other references in the code now they are resolved
	    boolean one_direction = false;
	    if (forwardReferences != null) {
		// Entries are walked as pairs from the last: index i holds the type bits plus the patch
		// position, and i - 1 holds the instruction base.
		for (int i = forwardReferences[0]; i > 0; i -= 2) {
		    int base = forwardReferences[i - 1];
		    int off_codeBase  = forwardReferences[i];
		    // Offsets are relative to the referencing instruction: a label at 300 referenced from
		    // base 100 gets 200.
		    int off_diff = location - base;
	
		    off_codeBase &= REF_OFFSET_MASK;
		    // The type test reads the unmasked entry, because off_codeBase already lost its type
		    // bits.
		    if ((forwardReferences[i] & REF_TYPE_MASK) == REF_SHORT_TYPE) {
			// Change the jump opcode if the difference does not fit
			// in 16-bits
			if (off_diff < Short.MIN_VALUE || off_diff > Short.MAX_VALUE) {
			    // Patch instruction opcode but keep everything else
			    byte opcode = code_buf[base];
			    // Only the opcode byte at base is rewritten; the two placeholder bytes below still
			    // get the low 16 bits, and the true result tells the caller an instruction
			    // changed.
			    int iopcode = opcode & 0xFF;
			    if (iopcode < 198) {
			        code_buf[base] = (byte) (iopcode + 49);
			    } else {
			        code_buf[base] = (byte) (iopcode + 20);
			    }
			    one_direction = true;
			}
			// High byte first, filling the same bytes the placeholder took.
			code_buf[off_codeBase++] = (byte) (off_diff >>> 8);
			code_buf[off_codeBase] = (byte) off_diff;
		    } else {
			code_buf[off_codeBase++] = (byte) (off_diff >>> 24);
			code_buf[off_codeBase++] = (byte) (off_diff >>> 16);
			code_buf[off_codeBase++] = (byte) (off_diff >>> 8);
			code_buf[off_codeBase] = (byte) off_diff;
		    }
		}
	    }
	    return one_direction;
	}
	
	/**
	 * Propagate a worklist of labels to flag every reachable label
	 * with the given pass count.
	 * @param pass
	 */
	final void propagatePass(final short pass) {
	    // nextWorklist doubles as the queued marker: null means not queued and SENTINEL ends the
	    // list. pass must be nonzero, since 0 marks a label not yet visited.
	    nextWorklist = SENTINEL;
	    for (OffsetLabel current = this; current != SENTINEL; ) {
	        OffsetLabel next_block = current;
	        current = current.nextWorklist;
	        // Clearing the link lets the label be queued again, but the pass check below keeps it
	        // from being processed twice.
	        next_block.nextWorklist = null;
	        if (next_block.pass == 0) {
	            next_block.pass = pass;
	            current =
	                next_block.collectWorklist(current);
	        }
	    }
	}
	
	/**
	 * Add a jump edge from the reachable flagged labels to the successor
	 * passed to this method. The work list links are reset when done.
	 * @param successor the label to be added as a successor
	 */
	final void computeSuccessors(final OffsetLabel successor) {
	    // Visited labels are chained through nextWorklist on previous_worklist so they stay
	    // non-null and are not queued again; the second loop unlinks them all.
	    OffsetLabel previous_worklist = SENTINEL;
	    nextWorklist = SENTINEL;
	    for (OffsetLabel current = this, next_block, pending;
	         current != SENTINEL; current = next_block.collectWorklist(pending)) {
	        next_block = current;
	        pending = next_block.nextWorklist;
	        next_block.nextWorklist = previous_worklist;
	        previous_worklist = next_block;
	        // Only FLAG_BIT_64 labels from a different pass than the successor get the new edge,
	        // which is prepended and needs successor.edges to be non-null.
	        if ((next_block.flags & FLAG_BIT_64) != 0) {
	            if (next_block.pass != successor.pass) {
	                next_block.edges = new IntervalNode(next_block.stackIndex,
	                				    successor.edges.value,
	                				    next_block.edges);
	            }
	        }
	    }
	    
	    for (OffsetLabel next_block; previous_worklist != SENTINEL; ) {
	        next_block = previous_worklist;
	        previous_worklist = next_block.nextWorklist;
	        next_block.nextWorklist = null;
	    }
	}
	
	private OffsetLabel collectWorklist(OffsetLabel worklist) {
	    for (IntervalNode edge = this.edges;
	         edge != null; edge = edge.next) {
	    	// With FLAG_BIT_16 set, the second edge of the list is not followed.
	    	if ((flags & FLAG_BIT_16) != 0 &&
			    edge == this.edges.next) {
			continue;
	    	}
	        // Only labels not yet queued are pushed, at the front of the list.
	        if (edge.value.nextWorklist == null) {
	            edge.value.nextWorklist = worklist;
	            worklist = edge.value;
	        }
	    }
	    return worklist;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
	    // Identity hash codes can collide, so two labels may print the same name.
	    return 'L' + String.valueOf(System.identityHashCode(this));
	}
}
