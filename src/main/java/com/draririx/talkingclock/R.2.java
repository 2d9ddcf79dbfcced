package com.draririx.talkingclock;

public final class R {

}
