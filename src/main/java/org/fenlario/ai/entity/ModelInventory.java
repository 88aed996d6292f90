/*
 * Turns a stored model entity into an API view object, copying its columns and deriving values
 * along the way. parameters and introduction pass through decodeIfBase64. That method first runs a
 * character-set heuristic, isLikelyBase64, which does either a full scan or three sampled windows,
 * and only then tries a real Base64 decode; it keeps the raw text whenever a step rejects it.
 * minGpuMemory is computed as the model size plus a fixed extra amount. Linked service refs are
 * converted through ModelServiceRefInventory, and valueOf wraps the constructor for single
 * entities and collections.
 */
package org.fenlario.ai.entity;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.fenlario.core.Platform;
import org.fenlario.header.configuration.PythonClassInventory;
import org.fenlario.header.rest.APINoSee;
import org.fenlario.header.search.Inventory;

@Inventory(mappingVOClass = ModelVO.class)
@PythonClassInventory
public class ModelInventory implements Serializable {
    private String uuid;
    private String name;
    private String description;
    private String installPath;
    private String parameters;
    private String modelCenterUuid;
    private String logo;
    private String vendor;
    private String modelId;
    private String introduction;
    private Long size;
    private String version;
    private String type;
    private Long minGpuMemory;
    private List<ModelServiceRefInventory> modelServiceRefs;
    /**
     * Added to the model size to get minGpuMemory: 2L * 1024 * 1024 * 1024 = 2147483648. The L
     * keeps the product in long arithmetic, because the same product in int would overflow.
     */
    @APINoSee
    private Long extraGpuMemRequest = 2L * 1024 * 1024 * 1024;
    /**
     * Length of each of the three windows that checkSampleParts scans; sampling only runs when the
     * effective length exceeds 3000, so a 1000-character window always fits inside the string.
     */
    @APINoSee
    private int SAMPLE_SIZE = 1000;
    /**
     * The characters isBase64Char accepts: upper- and lower-case letters, digits, and the three
     * symbols at the end, '=' among them.
     */
    @APINoSee
    static final String BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+=/";

    private Timestamp createDate;
    private Timestamp lastOpDate;


    public ModelInventory(){}

    /**
     * Most fields are copied straight from the entity; parameters and introduction may be decoded,
     * and type is converted to its string form. getSize and getType must be non-null, since size
     * is unboxed in an addition and toString is called on type.
     */
    public ModelInventory(ModelVO modelVO){
        this.uuid = modelVO.getUuid();
        this.name = modelVO.getName();
        this.description = modelVO.getDescription();
        this.installPath = modelVO.getInstallPath();
        this.parameters = decodeIfBase64(modelVO.getParameters());
        this.modelCenterUuid = modelVO.getModelCenterUuid();
        this.logo = modelVO.getLogo();
        this.vendor = modelVO.getVendor();
        this.introduction = decodeIfBase64(modelVO.getIntroduction());
        this.size = modelVO.getSize();
        // Example: a size of 1024000 gives 1024000 + 2147483648 = 2148507648.
        this.minGpuMemory = modelVO.getSize() + extraGpuMemRequest;
        this.version = modelVO.getVersion();
        this.modelServiceRefs = ModelServiceRefInventory.valueOf1(modelVO.getModelServiceRefs());
        this.type = modelVO.getType().toString();
        this.createDate = modelVO.getCreateDate();
        this.lastOpDate = modelVO.getLastOpDate();
        this.modelId = modelVO.getModelId();
    }

    /**
     * Returns the input unchanged when it is null or empty, fails the heuristic, or makes the JDK
     * decoder throw IllegalArgumentException; only after a successful decode are the bytes read as
     * UTF-8 and returned. The heuristic looks only at length and character set, so any value of
     * that shape is decoded.
     */
    private String decodeIfBase64(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        
        if (!isLikelyBase64(input)) {
            return input;
        }
        
        try {
            byte[] decodedBytes = Base64.getDecoder().decode(input);
            return new String(decodedBytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return input;
        }
    }

    /**
     * Rejects lengths not divisible by 4, then counts '=' padding at the end, then checks the
     * characters before the padding: all of them when at most 3000 remain, otherwise only the
     * sampled windows.
     */
    private boolean isLikelyBase64(String text) {
        if (text.length() % 4 != 0) {
            return false;
        }

        int paddingCount = 0;
        // Walks back over at most the last three characters and stops at the first one that is not
        // '=', so paddingCount ends between 0 and 3; a string ending in two '=' gives 2.
        for (int i = text.length() - 1; i >= Math.max(0, text.length() - 3); i--) {
            if (text.charAt(i) == '=') {
                paddingCount++;
            } else {
                break;
            }
        }
        // Three trailing '=' are reported as not Base64; one or two are accepted.
        if (paddingCount > 2) {
            return false;
        }

        // Padding is left out of the character checks, so they cover indexes 0 to effectiveLength
        // - 1.
        int effectiveLength = text.length() - paddingCount;

        if (effectiveLength <= 3000) {
            return checkAllChars(text, effectiveLength);
        }

        return checkSampleParts(text, effectiveLength);
    }

    private boolean isBase64Char(char c) {
        // 检查字符是否在Base64字符集中
        if (BASE64_CHARS.indexOf(c) != -1) {
            return true;
        }
        return false;
    }

    private boolean checkAllChars(String text, int length) {
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (!isBase64Char(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts valid characters in three SAMPLE_SIZE windows: the start, the end of the unpadded
     * text and the middle. For effectiveLength 4000 these cover 0-999, 3000-3999 and 1500-2499,
     * and because effectiveLength is over 3000 the windows never overlap.
     */
    private boolean checkSampleParts(String text, int effectiveLength) {
        int validCount = 0;
        int totalSamples = SAMPLE_SIZE * 3;

        validCount += checkPart(text, 0, SAMPLE_SIZE);
        validCount += checkPart(text, effectiveLength - SAMPLE_SIZE, SAMPLE_SIZE);

        int middleStart = (effectiveLength - SAMPLE_SIZE) / 2;
        validCount += checkPart(text, middleStart, SAMPLE_SIZE);

        // Passes when more than 95% of the 3000 sampled characters are valid, that is at least
        // 2851. Characters outside the windows are not checked here, and the decoder rejects later
        // anything it cannot read.
        if ((double) validCount / totalSamples > 0.95) {
            return true;
        }
        return false;
    }

    /**
     * Counts invalid characters instead of stopping at the first one, so checkSampleParts can
     * apply its ratio; start + length must stay within the string or charAt throws.
     */
    private int checkPart(String text, int start, int length) {
        int validCount = 0;
        for (int i = 0; i < length; i++) {
            char c = text.charAt(start + i);
            if (isBase64Char(c)) {
                validCount++;
            }
        }
        return validCount;
    }

    public static ModelInventory valueOf(ModelVO modelVO){
        return new ModelInventory(modelVO);
    }

    /**
     * Maps each entity, in stream order, into a new list; an empty collection gives an empty list.
     */
    public static List<ModelInventory> valueOf(Collection<ModelVO> modelVOList){
        return modelVOList.stream()
                .map(ModelInventory::valueOf)
                .collect(Collectors.toList());
    }

    public Long getMinGpuMemory() {
        return minGpuMemory;
    }

    public void setMinGpuMemory(Long minGpuMemory) {
        this.minGpuMemory = minGpuMemory;
    }

    public void setModelCenterUuid(String modelCenterUuid) {
        this.modelCenterUuid = modelCenterUuid;
    }

    public String getModelCenterUuid() {
        return modelCenterUuid;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getParameters() {
        return parameters;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getVersion() {
        return version;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public List<ModelServiceRefInventory> getModelServiceRefs() {
        return modelServiceRefs;
    }

    public void setModelServiceRefs(List<ModelServiceRefInventory> modelServiceRefs) {
        this.modelServiceRefs = modelServiceRefs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Builds a sample through setters alone, with fresh uuids and fixed values; fields without a
     * setter call, such as minGpuMemory, modelServiceRefs and the timestamps, keep their defaults.
     */
    public static ModelInventory __example__(){
        ModelInventory inventory = new ModelInventory();
        inventory.setUuid(Platform.getUuid());
        inventory.setName("test-model");
        inventory.setDescription("test model");
        inventory.setInstallPath("/usr/local/test-model");
        inventory.setParameters("test parameters");
        inventory.setModelCenterUuid(Platform.getUuid());
        inventory.setLogo("BASE64data");
        inventory.setIntroduction("This is a md5 format string");
        inventory.setSize(1024000L);
        inventory.setVendor("ZStack");
        inventory.setVersion("CustomizeVersion");
        inventory.setType(ModelType.System.toString());
        inventory.setModelId("test-model-id");
        return inventory;
    }
}
