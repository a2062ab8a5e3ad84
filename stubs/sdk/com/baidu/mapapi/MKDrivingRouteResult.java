package com.baidu.mapapi;
/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi), which this build can't have: only the members
 * that the app calls.
 */

public class MKDrivingRouteResult {
}
