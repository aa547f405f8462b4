// Stand-in for a Baidu map camera change.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
