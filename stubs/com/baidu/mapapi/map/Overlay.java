// Stand-in for the Baidu map 2.x overlay base.
package com.baidu.mapapi.map;

public class Overlay {
}
