package com.garvodor;

class Placeholder {
}
