package com.facebook;

/** Stand-in for the Facebook SDK's GraphResponse.PagingDirection (obfuscated name W). */
public enum W {
  NEXT
}
