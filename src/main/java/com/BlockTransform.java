package com;

/**
 * One step over a shared CipherState; the transforms update the state in place.
 */
interface BlockTransform {
    void transform(byte[] in, byte[] out);
}
