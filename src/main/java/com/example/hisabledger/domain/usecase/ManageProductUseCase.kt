/*
 * Checks products before passing add, update and delete requests on to ProductRepository. Add and
 * update share validate, which throws IllegalArgumentException with a user-facing message at the
 * first rule that fails.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.repository.ProductRepository

import javax.inject.Inject

class ManageProductUseCase @Inject constructor(
    private val productRepository: ProductRepository
) {
    /**
     * Returns the id that the repository reports, and replaces a createdAt of zero or less with
     * the current time.
     */
    suspend fun add(product: Product): Long {
        validate(product)
        // New products are always inserted with id 0 so the repository assigns one.
        return productRepository.addProduct(
            product.copy(id = 0L, createdAt = product.createdAt.takeIf { it > 0 } ?: System.currentTimeMillis())
        )
    }

    suspend fun update(product: Product) {
        // Only saved products with a positive id can be updated; this check runs before
        // validation.
        require(product.id > 0L) { "المنتج غير موجود" }
        validate(product)
        productRepository.updateProduct(product)
    }

    suspend fun delete(productId: Long) {
        require(productId > 0L) { "المنتج غير موجود" }
        productRepository.deleteProduct(productId)
    }

    /**
     * A package must name a parent stock pool and use a positive unit count from it. Anything but
     * a stock pool may not sell below cost: cost 5 with price 4 fails.
     */
    private fun validate(product: Product) {
        require(product.name.isNotBlank()) { "يجب إدخال اسم المنتج أو الباقة أو المخزون" }
        if (product.isPackage) {
            require(product.parentStockId > 0L) { "يجب تحديد مخزون الرصيد التابع له" }
            require(product.unitCostFromPool > 0.0) { "يجب تحديد عدد الوحدات المستهلكة من المخزون" }
        }
        if (!product.isStockPool) {
            require(product.sellingPrice >= product.costPrice) { "سعر البيع يجب أن يكون أكبر من سعر التكلفة أو مساوياً له" }
        }
        // Zero quantity and zero prices are allowed.
        require(product.stockQuantity >= 0.0) { "الكمية لا يمكن أن تكون سالبة" }
        require(product.costPrice >= 0.0 && product.sellingPrice >= 0.0) { "السعر لا يمكن أن يكون سالباً" }
    }
}
