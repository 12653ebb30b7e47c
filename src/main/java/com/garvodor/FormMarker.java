package com.garvodor;

// Marker interface.
interface FormMarker
{
}
