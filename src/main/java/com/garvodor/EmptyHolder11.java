package com.garvodor;

//---- class EmptyHolder11 ------------------------------------------------

class EmptyHolder11 {

}
