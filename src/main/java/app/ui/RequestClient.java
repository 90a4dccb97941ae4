package app.ui;

import e.d.h.o.a;
import e.d.h.o.b;
import h.d0;
import h.f0;

public class RequestClient extends b {

    public RequestClient(d0 client, f0.a builder) {
        super(client, builder);
    }

    /**
     * Holds one client and pairs it with every builder it receives, making a new RequestClient
     * each time.
     */
    public static class RequestClientFactory implements a.a_2 {

        public d0 client;

        public RequestClientFactory(d0 client) {
            this.client = client;
        }

        @Override
        public a a(f0.a builder) {
            return new RequestClient(client, builder);
        }
    }
}
