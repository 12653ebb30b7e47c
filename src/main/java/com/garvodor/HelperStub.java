package com.garvodor;

//---- class HelperStub ---------------------------------------------------------

class HelperStub
{
}
