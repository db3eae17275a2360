/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.tencent.navi.utils;

public final class GsonUtils$$ExternalSyntheticBackport0 {
}
