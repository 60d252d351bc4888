// Stand-in for Mojang DataFixerUpper's MapCodec: plain, as the game's block codecs are not used here.
package com.mojang.serialization;

public class MapCodec<A> {
}
