// Stand-in for the Umeng share SDK: the share board entry the user tapped (see ShareAction.open).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
