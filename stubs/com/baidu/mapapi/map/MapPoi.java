// Stand-in for a Baidu map point of interest.
package com.baidu.mapapi.map;

public class MapPoi {
}
