// A plain stand-in for the ads library's ad request: it carries nothing.
package com.google.ads;

public class AdRequest {
}
