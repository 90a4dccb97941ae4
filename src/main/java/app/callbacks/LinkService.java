package app.callbacks;

import h.k0;

import k.l0.t;

/**
 * The page address is the method's only argument.
 */
public interface LinkService {
    @k.l0.d_2
    k.d_2<k0> fetchPage(@t String url);
}
