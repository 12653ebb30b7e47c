package com.garvodor;

import java.util.List;

public interface ResourceListProvider
{
    /**
     * Returns the keys for the given part as an untyped list.
     */
    List listKeys( String part );
}
