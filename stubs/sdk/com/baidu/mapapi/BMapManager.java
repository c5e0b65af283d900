package com.baidu.mapapi;

/** Stand-in for the map SDK's engine manager; the code only declares fields of this type. */
public class BMapManager {
}
