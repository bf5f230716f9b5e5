/*
 * Empty serializable response type with no fields of its own.
 */
package com.vallemex.advertsdk.core.external;

import java.io.Serializable;

public class AppResp implements Serializable {
}
