/*
 * Keeps products in the local DAO and mirrors each change to a per-user Firestore collection at
 * users/{uid}/products. Local writes finish first. The matching cloud write then runs later in the
 * application scope, and only when the cloud-sync setting is on and a user is signed in; any
 * failure is only printed. Data flows back through a one-time pull in syncProducts and through a
 * live snapshot listener. Both write via the DAO and keep a local image path when the remote copy
 * has none. productToMap and mapToProduct define the document shape used in both directions.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.di.ApplicationScope
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@Singleton
class ProductRepositoryImpl @Inject constructor(
    private val productDaoProvider: Provider<ProductDao>,
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    private val settingsDataStore: SettingsDataStore,
    @ApplicationScope private val applicationScope: CoroutineScope
) : ProductRepository {

    /**
     * Each access calls get() on the provider, so every DAO use below fetches it again rather than
     * holding one instance.
     */
    private val productDao get() = productDaoProvider.get()

    private val productsCollection = "products"

    /**
     * Read again on every access; it is null when no user is signed in, and every cloud path then
     * stops without error.
     */
    private val userId: String?
        get() = authRepository.currentUser?.uid

    override fun observeProducts(): Flow<List<Product>> = productDao.observeProducts()

    override fun searchProducts(query: String): Flow<List<Product>> {
        // A query of "  milk " is searched as "milk", while a blank or whitespace-only query
        // returns the full product list.
        val trimmed = query.trim()
        return if (trimmed.isEmpty()) productDao.observeProducts() else productDao.searchProducts(trimmed)
    }

    override suspend fun getProductById(id: Long): Product? = productDao.getProductById(id)

    override suspend fun findByBarcode(barcode: String): Product? = productDao.findByBarcode(barcode)

    override suspend fun addProduct(product: Product): Long {
        // The DAO-assigned id becomes both the Firestore document id and the id field inside the
        // document, so both sides share one key.
        val id = productDao.insertProduct(product)
        val productWithId = product.copy(id = id)

        // The upload runs in the application scope, so it outlives the caller, and this method
        // returns the id before the upload finishes or even if it fails. The sync setting is read
        // once, when the coroutine runs.
        applicationScope.launch(Dispatchers.IO) {
            val syncEnabled = settingsDataStore.cloudSyncEnabled.first()
            if (!syncEnabled) return@launch
            
            val uid = userId ?: return@launch
            try {
                // Merge keeps any remote fields that are missing from the map instead of replacing
                // the whole document.
                firestore.collection("users")
                    .document(uid)
                    .collection(productsCollection)
                    .document(id.toString())
                    .set(productToMap(productWithId), SetOptions.merge())
                    .await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return id
    }

    override suspend fun updateProduct(product: Product) {
        productDao.updateProduct(product)
        
        // The document id comes from product.id, so the product must carry the id it was given on
        // insert.
        applicationScope.launch(Dispatchers.IO) {
            val syncEnabled = settingsDataStore.cloudSyncEnabled.first()
            if (!syncEnabled) return@launch

            val uid = userId ?: return@launch
            try {
                firestore.collection("users")
                    .document(uid)
                    .collection(productsCollection)
                    .document(product.id.toString())
                    .set(productToMap(product), SetOptions.merge())
                    .await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override suspend fun deleteProduct(id: Long) {
        // The local row is removed first. The remote delete happens later and is skipped entirely
        // while sync is off or no user is signed in.
        productDao.deleteProduct(id)

        applicationScope.launch(Dispatchers.IO) {
            val syncEnabled = settingsDataStore.cloudSyncEnabled.first()
            if (!syncEnabled) return@launch

            val uid = userId ?: return@launch
            try {
                firestore.collection("users")
                    .document(uid)
                    .collection(productsCollection)
                    .document(id.toString())
                    .delete()
                    .await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun observePackagesForPool(poolId: Long): Flow<List<Product>> = 
        productDao.observePackagesForPool(poolId)

    override fun observeStockPools(): Flow<List<Product>> = 
        productDao.observeStockPools()

    /**
     * Pool stock changes go only through the DAO; these pool methods write no cloud document
     * themselves.
     */
    override suspend fun deductFromPool(poolId: Long, consumed: Double) {
        productDao.deductFromPool(poolId, consumed)
    }

    override suspend fun returnToPool(poolId: Long, returned: Double) {
        productDao.returnToPool(poolId, returned)
    }

    override suspend fun syncProducts() {
        val syncEnabled = settingsDataStore.cloudSyncEnabled.first()
        if (!syncEnabled) return

        withContext(Dispatchers.IO) {
            val uid = userId ?: return@withContext
            try {
                // Download remote products and merge into local DB
                val snapshot = firestore.collection("users")
                    .document(uid)
                    .collection(productsCollection)
                    .get()
                    .await()

                // Documents that have no data or that mapToProduct rejects are dropped without
                // notice.
                val remoteProducts = snapshot.documents.mapNotNull { doc ->
                    doc.data?.let { data -> mapToProduct(data) }
                }

                // Each remote product goes through preserveLocalImage and then insertProduct;
                // local products with no remote document are left untouched.
                remoteProducts.forEach { p -> productDao.insertProduct(preserveLocalImage(p)) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override suspend fun uploadAllLocalProductsToCloud() {
        val syncEnabled = settingsDataStore.cloudSyncEnabled.first()
        if (!syncEnabled) return

        withContext(Dispatchers.IO) {
            val uid = userId ?: return@withContext
            val products = productDao.getProducts()
            // An empty table returns early, so no batch is created.
            if (products.isEmpty()) return@withContext

            val collection = firestore.collection("users")
                .document(uid)
                .collection(productsCollection)
            // Firestore batches are limited in size, so upload in chunks
            products.chunked(400).forEach { chunk ->
                val batch = firestore.batch()
                chunk.forEach { p ->
                    val ref = collection.document(p.id.toString())
                    batch.set(ref, productToMap(p), SetOptions.merge())
                }
                batch.commit().await()
            }
        }
    }

    /**
     * Holds the single active listener, or null when none is registered.
     */
    private var productListener: ListenerRegistration? = null
    private var lastSnapshotJob: Job? = null

    /** Listen for real-time changes in the cloud and apply them to the local DB. */
    override fun startListeningForProductUpdates() {
        // Removing any earlier registration first means repeated calls never stack listeners on
        // the collection.
        stopListeningForProductUpdates()
        val uid = userId ?: return
        val collection = firestore.collection("users").document(uid).collection(productsCollection)
        // Listener errors are dropped. Each snapshot is handled in its own coroutine on IO, which
        // waits for the previous snapshot's coroutine, so successive snapshots apply in order.
        productListener = collection.addSnapshotListener { snapshot, error ->
            if (error != null) return@addSnapshotListener
            val previous = lastSnapshotJob
            lastSnapshotJob = applicationScope.launch(Dispatchers.IO) {
                previous?.join()
                snapshot?.documentChanges?.forEach { docChange ->
                    try {
                        val data = docChange.document.data
                        // A change whose data fails mapping is skipped without stopping the other
                        // changes in the snapshot.
                        val product = mapToProduct(data) ?: return@forEach
                        when (docChange.type) {
                            DocumentChange.Type.ADDED,
                            DocumentChange.Type.MODIFIED -> {
                                productDao.insertProduct(preserveLocalImage(product))
                            }
                            DocumentChange.Type.REMOVED -> {
                                // A removal deletes the local row whose id matches the id field
                                // stored in the removed document.
                                productDao.deleteProduct(product.id)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun stopListeningForProductUpdates() {
        productListener?.remove()
        productListener = null
    }

    /**
     * Only image values starting with "http" are uploaded. A local file path such as
     * "/files/p.jpg" is sent as null, so device paths never reach the cloud.
     */
    private fun productToMap(p: Product): Map<String, Any?> = mapOf(
        "id" to p.id,
        "name" to p.name,
        "barcode" to p.barcode,
        "costPrice" to p.costPrice,
        "sellingPrice" to p.sellingPrice,
        "stockQuantity" to p.stockQuantity,
        "unit" to p.unit,
        "category" to p.category,
        "productType" to p.productType,
        "parentStockId" to p.parentStockId,
        "unitCostFromPool" to p.unitCostFromPool,
        "hasUnlimitedStock" to p.hasUnlimitedStock,
        "imageUrl" to p.imageUrl?.takeIf { it.startsWith("http") },
        "createdAt" to p.createdAt,
        "deletedAt" to p.deletedAt
    )

    /** If remote imageUrl is empty but we have a local file path, keep local image. */
    private suspend fun preserveLocalImage(remote: Product): Product {
        // A non-blank remote imageUrl always wins over the local one.
        if (!remote.imageUrl.isNullOrBlank()) return remote
        val local = productDao.getProductById(remote.id)
        val localImage = local?.imageUrl
        // If the remote image is null and the local one is "/files/p.jpg", the local path is kept.
        // If the local image starts with "http", the remote null stands.
        return if (localImage != null && !localImage.startsWith("http")) {
            remote.copy(imageUrl = localImage)
        } else remote
    }

    /**
     * Returns null when id is not a number or name is not a string. The other fields fall back to
     * fixed defaults, with createdAt defaulting to the current time. Numeric fields are read as
     * Number, so both integer and floating values are accepted.
     */
    private fun mapToProduct(map: Map<String, Any?>): Product? {
        return Product(
            id = (map["id"] as? Number)?.toLong() ?: return null,
            name = map["name"] as? String ?: return null,
            barcode = map["barcode"] as? String,
            costPrice = (map["costPrice"] as? Number)?.toDouble() ?: 0.0,
            sellingPrice = (map["sellingPrice"] as? Number)?.toDouble() ?: 0.0,
            stockQuantity = (map["stockQuantity"] as? Number)?.toDouble() ?: 0.0,
            unit = map["unit"] as? String ?: "قطعة",
            category = map["category"] as? String ?: "عام",
            productType = map["productType"] as? String ?: "PHYSICAL",
            parentStockId = (map["parentStockId"] as? Number)?.toLong() ?: -1L,
            unitCostFromPool = (map["unitCostFromPool"] as? Number)?.toDouble() ?: 1.0,
            hasUnlimitedStock = map["hasUnlimitedStock"] as? Boolean ?: false,
            imageUrl = (map["imageUrl"] as? String).takeIf { !it.isNullOrBlank() },
            createdAt = (map["createdAt"] as? Number)?.toLong() ?: System.currentTimeMillis(),
            deletedAt = (map["deletedAt"] as? Number)?.toLong()
        )
    }
}
