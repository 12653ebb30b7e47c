package com.garvodor;

class ReservedPlaceholder
{
}
