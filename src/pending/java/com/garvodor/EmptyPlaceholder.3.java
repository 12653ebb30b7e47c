package com.garvodor;

/**
 * Declares no members and carries no state or behaviour.
 */
class EmptyPlaceholder
{
}
