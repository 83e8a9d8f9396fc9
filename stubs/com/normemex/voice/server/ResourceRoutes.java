// Replacement for the app's resource host (gift icons, car badges), which can't be had: the app's setting res_url
// points at this server, which serves, under /resource/, a plain one-colour PNG for each gift and car it has.
package com.normemex.voice.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

final class ResourceRoutes {
    private static final String GIFT = "/resource/mobile/image/gift/mgift";
    private static final String CAR = "/resource/mobile/image/car/";

    private ResourceRoutes() {
    }

    static void register(ReplacementServer server) {
        Store store = server.store;
        server.context("/resource/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String id = path.endsWith(".png") ? path.substring(path.lastIndexOf('/') + 1, path.length() - 4) : "";
            boolean has = path.startsWith(GIFT) && store.giftTabs.stream().flatMap(List::stream)
                    .anyMatch(gift -> ("mgift" + gift.gid).equals(id))
                    || path.startsWith(CAR) && store.cars.values().stream().anyMatch(car -> String.valueOf(car).equals(id));
            ReplacementServer.LOG.info("GET " + path + (has ? "" : " -> 404"));
            if (!has) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] png = placeholder(path.startsWith(GIFT) ? Color.PINK : Color.ORANGE);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    private static byte[] placeholder(Color color) throws IOException {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 40; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
