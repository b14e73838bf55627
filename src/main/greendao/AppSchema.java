/*
 * Defines the greenDAO entities of the app's local database and writes their generated classes
 * into the folder given as the first argument. main builds a version-1 schema, adds each entity
 * with its key and columns, then hands the whole schema to DaoGenerator. parcel marks the entities
 * that travel between screens inside Intents.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** The app's greenDAO schema; run at generate-sources with the output folder as its argument. */
public class AppSchema {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.nornerix.microbanking.model");

        Entity token = schema.addEntity("TokenResponse");
        token.addIdProperty();
        token.addStringProperty("accessToken");
        token.addStringProperty("tokenType");

        Entity service = parcel(schema.addEntity("ServiceDetail"));
        // A plain not-null long key instead of an autoincrement id, so rows keep the ids they
        // arrive with and insertOrReplace matches on them.
        service.addLongProperty("id").primaryKey().notNull();
        service.addStringProperty("service");
        service.addStringProperty("icon");
        service.addStringProperty("uniqueIdentifier");
        service.addBooleanProperty("favourite").notNull();

        Entity account = parcel(schema.addEntity("AccountDetail"));
        account.addStringProperty("accountNumber").primaryKey();
        account.addStringProperty("accountMode");

        Entity smsToken = schema.addEntity("SmsTokenDetails");
        smsToken.addIdProperty();
        smsToken.addStringProperty("client");

        Entity nationality = schema.addEntity("AirlinesNationality");
        nationality.setJavaPackage("com.nornerix.microbanking.model.airlines");
        // Keyed by the code, so a nationality can be loaded directly from the code a request
        // carries.
        nationality.addStringProperty("nationalityCode").primaryKey();
        nationality.addStringProperty("nationality");

        Entity sector = schema.addEntity("AirlinesSector");
        sector.setJavaPackage("com.nornerix.microbanking.model.airlines");
        sector.addStringProperty("sectorCode").primaryKey();
        sector.addStringProperty("sectorName");

        // args[0] must be given; without it the array access throws before anything is written.
        new DaoGenerator().generateAll(schema, args[0]);
    }

    private static Entity parcel(Entity entity) {
        entity.addImport("org.parceler.Parcel");
        // BEAN serialization makes Parceler go through the generated getters and setters, which
        // lets screens pass these entities with Parcels.wrap and unwrap.
        entity.setCodeBeforeClass("@Parcel(Parcel.Serialization.BEAN)");
        entity.implementsSerializable();
        return entity;
    }
}
