package com.garvodor;

/**
 * The actions service of a toolkit (DesignContext.createInstance). No caller asks for a
 * member of it yet.
 */
public interface ActionSupport
{
}
