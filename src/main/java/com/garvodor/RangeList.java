/*
 * Tracks text ranges and shifts, trims or drops them when the document text changes. Any range
 * that leaves the list has its valid flag cleared, whether it goes through remove, removeAll or an
 * edit that covers it. Holders of a reference can use that flag to see the range no longer follows
 * the text.
 */
package com.garvodor;

import java.util.ArrayList;

/** A list of ranges in a text document that are adjusted on edits **/
public class RangeList {

    private final ArrayList<TextRange> ranges;

    public RangeList( )   { ranges = new ArrayList< >  ( ); }
    public int       size ( )   { return ranges.size  ( )      ; }
    public boolean isEmpty( ) { return ranges.isEmpty ( )      ; }
    public TextRange  get ( int i ) { return ranges.get ( i )    ; }
    public void        add( TextRange r ) { ranges.add  ( r )     ; }

    public void remove( TextRange r ) {
        // The flag is cleared even when the range was not in the list.
        r.valid = false                                                          ;
        int i = ranges.indexOf( r )                                              ;
        if( i >= 0 )  ranges.remove( i )                                         ;
    }

    public void removeAll( ) {
        for( int i = ranges.size( ) - 1; i >= 0; i-- ) {
            ranges.get( i ).valid     = false                                    ;
        }
        ranges.clear    ( )                                                      ;
    }

    public void adjustForEdit( int offset, int oldLength, int newLength ) {
        // Equal lengths leave every position unchanged, even though the text itself differs.
        if( oldLength == newLength ) return ;

        int oldEnd = offset + oldLength                                         ;
        int  newEnd = offset +  newLength                                        ;
        int delta = newLength - oldLength                                       ;

        // Walks backwards so removing index i does not skip the next range.
        for( int i = ranges.size( ) - 1; i >= 0; i-- ) {
            TextRange r = ranges.get( i )                 ;
            int end = r.offset + r.length            ;

            // Ranges ending at or before the edit are untouched, so inserting exactly at a range's
            // end does not extend it.
            if( offset >= end ) continue            ;
            if( oldEnd <= r.offset              ) {
                // Example: a range at 20 of length 5, with 3 chars at 10 replaced by 7, has delta
                // 4 and moves to 24.
                r.offset += delta                                                ;
            } else if( offset >= r.offset             ) {
                if( oldEnd  <= end             ) {
                    // Example: range 10..20, with 2 chars at 12 replaced by 5, grows to length 13.
                    r.length += delta                                           ;
                } else {
                    // The edit starts inside but runs past the end, so the range now ends where
                    // the new text ends.
                    r.length  = newEnd - r.offset                               ;
                }
            } else {
                if( oldEnd <= end             ) {
                    // The edit covers only the range's start, so the range begins after the new
                    // text and keeps its unedited tail.
                    r.offset = newEnd                                            ;
                    r.length = end - oldEnd                                     ;
                } else {
                    // The edit covers the whole range, so the range is dropped.
                    r.valid = false                                             ;
                    ranges.remove( i )                                          ;
                }
            }
        }
    }
}
