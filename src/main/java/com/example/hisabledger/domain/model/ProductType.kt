/*
 * Names the product kinds whose names are stored in Product.productType.
 */
package com.example.hisabledger.domain.model

enum class ProductType {
    PHYSICAL,      // منتج مادي عادي
    STOCK_POOL,    // مخزن كبير: كراتين، كانز
    PACKAGE,       // وحدة صغيرة مرتبطة بمخزن (علبة من كرتونة)
    SERVICE        // خدمة بدون مخزن
}
