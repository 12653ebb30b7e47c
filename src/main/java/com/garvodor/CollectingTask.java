package com.garvodor;

import java.util.ArrayList;

/**
 * Background task to collect the pending edits and return them as
 * ArrayList(marker, SourceFile) repeated for each SourceFile.
 */
class CollectingTask
    extends BackgroundTask
{
    final TimedBatchBuffer owner;

    CollectingTask( TimedBatchBuffer owner ) {
        this.owner = owner;
    }

    @Override
    public ArrayList<Object> computeResult() {
        return collectPendingEdits();
    }

    /**
     * The keys and values arrays are taken under the same lock, so index i of each array refers to
     * the same map entry.
     */
    public ArrayList<Object> collectPendingEdits() {
        // collect current pending edits
        SourceFile[] sourceFiles;
        OwnedObject[] pendingObjects;
        synchronized( owner.pending ) {
            sourceFiles = owner.pending.keySet().toArray(
                new SourceFile[owner.pending.size()] );
            pendingObjects = owner.pending.values().toArray(
                new OwnedObject[owner.pending.size()] );

            // remove time-stamp edits that have non-time-stamp edits pending
            for( int i = 0; i < sourceFiles.length; i++ ) {
                if( pendingObjects[i] instanceof TimestampChangeTracker &&
                    owner.pending.containsKey( sourceFiles[i].getParent() ) )
                    sourceFiles[i] = null;
            }
        }

        // let tracker objects collect data
        ArrayList<Object> result = new ArrayList<Object>();
        // collectChanges runs outside the lock. Files whose collection fails are removed from
        // pending.
        for( int i = 0; i < sourceFiles.length; i++ ) {
            SourceFile sourceFile = sourceFiles[i];
            OwnedObject pendingObject = pendingObjects[i];
            if( sourceFile != null &&
                !pendingObject.collectChanges( owner, sourceFile, result ) ) {
                // failed to collect data -> remove from pending edits
                owner.removePending( sourceFile );
            }
        }

        return result;
    }

    @Override
    public void done() {
        // The result is a flat list of (marker, SourceFile) pairs, hence the step of 2. Markers
        // are compared by identity, and unknown markers are skipped.
        ArrayList result = (ArrayList) getValue();

        // do commit
        int resultSize = result.size();
        for( int i = 0; i < resultSize; i+=2 ) {
            Object source = result.get( i );
            SourceFile sourceFile = (SourceFile) result.get( i + 1 );

            // commit
            if( source == TimedBatchBuffer.CHANGED ) {
                owner.fileChanged( sourceFile );
            } else if( source == TimedBatchBuffer.CREATED ) {
                owner.fileCreated( sourceFile );
            } else if( source == TimedBatchBuffer.DELETED ) {
                owner.fileDeleted( sourceFile );
            }
        }

        // restart timer to check for next edits
        owner.flushTask = null;
        if( owner.flushTimer != null )
            owner.flushTimer.start();
    }
}
