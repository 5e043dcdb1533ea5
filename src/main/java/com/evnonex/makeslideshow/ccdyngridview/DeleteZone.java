package com.evnonex.makeslideshow.ccdyngridview;

// The place a grid item is dropped on to delete it; SecondActivity1 only holds the field
public class DeleteZone {
}
