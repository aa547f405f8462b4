// Stand-in server: System/* and Banner/* endpoints.
package server;

import static server.Store.pick;

final class SystemApi {
    static void register(ApiServer s) {
        s.on("System/getConfig", r -> pick(r.store().obj("config"),
                "and_version#", "and_download", "and_des", "concert_key", "second_key", "shop_key"));
        s.on("Banner/getAds", r -> pick(r.store().obj("splash"), "pic", "title", "type", "url", "related_info"));
    }
}
