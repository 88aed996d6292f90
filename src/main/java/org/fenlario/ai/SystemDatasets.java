/*
 * Seeds a fixed catalogue of system datasets into the database, then shares each one publicly and
 * tags it. initSystemDatasets first builds the whole list in memory. It then hands the list to an
 * anonymous SQLBatch whose scripts() loops over it: a dataset is persisted only if no row with its
 * uuid exists, while sharing and tagging run for every entry. The two private helpers use the
 * batch's q() and persist() and are called only from scripts(). Running it again adds missing rows
 * and shares and redoes the tags, but does not insert a second dataset row or a second matching
 * public share.
 */
package org.fenlario.ai;

import java.util.ArrayList;
import java.util.List;

import org.fenlario.ai.entity.DatasetDataType;
import org.fenlario.ai.entity.DatasetVO;
import org.fenlario.core.db.SQLBatch;
import org.fenlario.header.identity.SharedResourceVO;
import org.fenlario.header.identity.SharedResourceVO_;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.tag.SystemTagCreator;
import org.fenlario.utils.CollectionDSL;

/**
 * Holds no state of its own; all the data lives inside initSystemDatasets, so an instance serves
 * only to call that method.
 */
public class SystemDatasets {
    /**
     * Public so other code can refer to the HumanEval entry by uuid; it is the same value assigned
     * to that entry below, so changing it changes which row the seed looks for.
     */
    public static final String humanEvalUuid = "f8cf7c67e2de4b289049856a2e02e898";

    /**
     * modelCenterUuid is stamped only onto datasets that are newly persisted; datasets already
     * stored keep the model center they were saved with.
     */
    public void initSystemDatasets(String modelCenterUuid) {
        // Every entry follows one pattern: a fresh DatasetVO with name, code, size, description,
        // fixed uuid and install path, appended to this list. Nothing touches the database until
        // the batch below runs.
        List<DatasetVO> datasets = new ArrayList<>();
        DatasetVO datasetVO = new DatasetVO();
        datasetVO.setName("CHID");
        datasetVO.setCode("chid");
        datasetVO.setDescription("语言/成语习语/中文");
        // Sizes are written as a sum of two values; here 5505024 + 262144 = 5767168 is stored. In
        // the later entries the second operand is an int literal, which Java widens to long before
        // adding, so the sums cannot overflow int.
        datasetVO.setSize(5505024L + 262144L);
        // The hard-coded uuid is the identity the batch checks for existence, so it must stay the
        // same across releases, or a second copy of the dataset would be inserted.
        datasetVO.setUuid("2960b0ff9cc141dc92a81916d11c0fd7");
        // All entries share this install directory except OpenQA, which points to its own
        // subdirectory.
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        // The variable is reassigned to a new object for each entry; reusing the old object
        // instead would leave the list holding one instance many times, with only the last values.
        datasetVO = new DatasetVO();
        datasetVO.setName("AFQMC");
        datasetVO.setCode("afqmc");
        datasetVO.setSize(1045877L + 107556);
        datasetVO.setDescription("语言/语义相似度/中文");
        datasetVO.setUuid("7b9b95c8eeda435289b51c10ceed75c0");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("BUSTM");
        datasetVO.setCode("bustm");
        datasetVO.setSize(638976L + 196608);
        datasetVO.setDescription("语言/语义相似度/中文");
        datasetVO.setUuid("a97274b35e8747749abbfdb1cf0a8fda");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("CLUEWSC");
        datasetVO.setCode("cluewsc");
        datasetVO.setSize(475136L + 180224);
        datasetVO.setDescription("语言/指代消解/中文");
        datasetVO.setUuid("ea83269797084523bf49ac3039108241");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("BoolQ");
        datasetVO.setCode("BoolQ");
        datasetVO.setSize(4423105L + 85772);
        datasetVO.setDescription("知识/知识问答/英文");
        datasetVO.setUuid("f325e2adf79b468781d8053028716f83");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("CMNLI");
        datasetVO.setCode("cmnli");
        datasetVO.setSize(2539520L + 81920);
        datasetVO.setDescription("推理/文本蕴含/中文");
        datasetVO.setUuid("e13026cf49af4f8baf75c3123ff1aa17");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("OCNLI");
        datasetVO.setCode("ocnli");
        datasetVO.setSize(7296000L + 44032);
        datasetVO.setDescription("推理/文本蕴含/中文");
        datasetVO.setUuid("bee714c737b2442ead4742839927bd17");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("OCNLI_FC");
        datasetVO.setCode("ocnli_fc");
        // Same size as OCNLI but with a distinct uuid and code, so both are seeded as separate
        // rows.
        datasetVO.setSize(7296000L + 44032);
        datasetVO.setDescription("推理/文本蕴含/中文");
        datasetVO.setUuid("f6873fe9d50a4276b43bea3d2a215dcb");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("AX-b");
        datasetVO.setCode("AX_b");
        datasetVO.setSize(258048L + 98304);
        datasetVO.setDescription("推理/文本蕴含/英文");
        datasetVO.setUuid("836462fe0eac432395215688b6edbbf0");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("AX-g");
        datasetVO.setCode("AX_g");
        datasetVO.setSize(65536L + 12288);
        datasetVO.setDescription("推理/文本蕴含/英文");
        datasetVO.setUuid("cc3c4e601a2f4f918c9aa3327cad305e");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("CB");
        datasetVO.setCode("CB");
        datasetVO.setSize(94208L + 36864);
        datasetVO.setDescription("推理/文本蕴含/英文");
        datasetVO.setUuid("56c723dc2c724a72a66d52b4c89a959a");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("StoryCloze");
        datasetVO.setCode("storycloze");
        datasetVO.setSize(14614528L + 65536);
        datasetVO.setDescription("推理/常识推理/英文");
        datasetVO.setUuid("502b4f8151f34fea8f9aa2aff99b5eec");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("COPA");
        datasetVO.setCode("COPA");
        datasetVO.setSize(73728L + 32768);
        datasetVO.setDescription("推理/常识推理/英文");
        datasetVO.setUuid("1d058e75fbba4848b03475ac9e4265e6");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("C-Eval");
        datasetVO.setCode("ceval");
        datasetVO.setSize(8387584L + 41164);
        datasetVO.setDescription("考试/初中/高中/大学/职业考试/中文");
        datasetVO.setUuid("2c544127a11c41e38d523d8da7e84954");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("AGIEval");
        datasetVO.setCode("agieval");
        datasetVO.setSize(18622464L + 42188);
        datasetVO.setDescription("考试/初中/高中/大学/职业考试/中文/英文");
        datasetVO.setUuid("8d18eba25fe04bc09dcf0c11da95db26");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("MMLU");
        datasetVO.setCode("mmlu");
        datasetVO.setSize(8251392L + 32358);
        datasetVO.setDescription("考试/初中/高中/大学/职业考试/英文");
        datasetVO.setUuid("257f78c2aaee49dead473185e971e6dc");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("GAOKAO-Bench");
        datasetVO.setCode("GaokaoBench");
        datasetVO.setSize(3918848L + 2267750);
        datasetVO.setDescription("考试/初中/高中/大学/职业考试/中文");
        datasetVO.setUuid("539738fe895b42c8803b82bbb3254477");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("C3");
        datasetVO.setCode("C3");
        datasetVO.setSize(2801664L + 29491);
        datasetVO.setDescription("理解/阅读理解/中文");
        datasetVO.setUuid("d2a5351acc4e4c028220a3c2b6ae129d");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("CMRC");
        datasetVO.setCode("CMRC");
        datasetVO.setSize(6547456L + 58572);
        datasetVO.setDescription("理解/阅读理解/中文");
        datasetVO.setUuid("77459d6f711843618bb91dc42445da74");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("DRCD");
        datasetVO.setCode("DRCD");
        datasetVO.setSize(6339584L + 56729);
        datasetVO.setDescription("理解/阅读理解/中文");
        datasetVO.setUuid("4af333872de84ac2924599404c4cf713");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("CSL");
        datasetVO.setCode("csl");
        datasetVO.setSize(42909696L + 81920);
        datasetVO.setDescription("理解/内容总结/中文");
        datasetVO.setUuid("64819acde15a4b41aeef586fe22bd76c");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("LCSTS");
        datasetVO.setCode("lcsts");
        datasetVO.setSize(3940352L + 44236);
        datasetVO.setDescription("理解/内容总结/中文");
        datasetVO.setUuid("d3a872eea3d1472f9022bd0e63d566ef");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("EPRSTMT");
        datasetVO.setCode("eprstmt");
        datasetVO.setSize(3721216L + 53657);
        datasetVO.setDescription("理解/内容分析/中文");
        datasetVO.setUuid("63e3cc7472a146fe85d3b467ac47b3ed");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("LAMBADA");
        datasetVO.setCode("lambada");
        datasetVO.setSize(1843200L + 44236);
        datasetVO.setDescription("理解/内容分析/英文");
        datasetVO.setUuid("c2d03fb6395b4faf98143a5ee9bb3aed");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("TNEWS");
        datasetVO.setCode("tnews");
        datasetVO.setSize(3991552L + 412467);
        datasetVO.setDescription("理解/内容分析/中文");
        datasetVO.setUuid("6ea5ea52afe94b96974d12ce5f22e406");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("HumanEval");
        datasetVO.setCode("humaneval");
        datasetVO.setSize(20516352L + 156160);
        datasetVO.setDescription("代码/代码/英文");
        // Uses the shared constant rather than a literal, so this entry and outside lookups by
        // that constant stay in step.
        datasetVO.setUuid(humanEvalUuid);
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("MBPP");
        datasetVO.setCode("mbpp");
        datasetVO.setSize(1576960L + 40960);
        datasetVO.setDescription("代码/代码/英文");
        datasetVO.setUuid("9c5b0ceb21554e9c9b93b8bfe59572b0");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/");
        datasets.add(datasetVO);
        datasetVO = new DatasetVO();
        datasetVO.setName("OpenQA Dataset");
        datasetVO.setCode("openqa");
        datasetVO.setSize(45447L +  103192);
        datasetVO.setDescription("Human ChatGPT Comparison Corpus (HC3)");
        // This uuid is also compared as a literal in createDatasetSystemTags; changing it here
        // without changing it there would give OpenQA the evaluation tag instead of the
        // performance tag.
        datasetVO.setUuid("a0d1541ba56e11efa1a73cecef8d8654");
        datasetVO.setInstallPath("file:///root/bentoml/datasets/model_evalution/openqa/");
        datasets.add(datasetVO);

        // The work runs inside an anonymous SQLBatch so that the existence queries, inserts and
        // tag calls go through the batch's q() and persist(); the execute() call at the end starts
        // it.
        new SQLBatch() {

            @Override
            protected void scripts() {
                for (DatasetVO datasetVO : datasets) {
                    // Existence is decided by uuid alone, and nothing here updates a stored row.
                    // Edits to name, size or path in the list above therefore reach only databases
                    // that lack the row.
                    if (!q(DatasetVO.class).eq(ResourceVO_.uuid, datasetVO.getUuid()).isExists()) {
                        datasetVO.setModelCenterUuid(modelCenterUuid);
                        // The same account literal is the share owner in shareToPublic; keep the
                        // copies identical so each dataset and its share belong to one account.
                        datasetVO.setAccountUuid("36c27e8ff05c4780bf6d2fa65700f22e");
                        datasetVO.setSystem(true);
                        persist(datasetVO);
                    }
                    // Sharing and tagging sit outside the if, so they also run for datasets that
                    // already existed, adding a missing share or redoing the tags on each call.
                    shareToPublic(datasetVO.getUuid(), DatasetVO.class.getSimpleName());
                    createDatasetSystemTags(datasetVO.getUuid());
                }
            }

            // the OpenQA dataset is tagged for model performance tests, all others for model evaluation
            private void createDatasetSystemTags(String datasetUuid) {
                SystemTagCreator creator;
                // equals is called on the constant, so a null datasetUuid would fall through to
                // the else branch rather than throw.
                if ("a0d1541ba56e11efa1a73cecef8d8654".equals(datasetUuid)) {
                    // The existing inherent tag of this kind is deleted before the creator is
                    // built, so the create below does not stack onto an old tag.
                    AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_PERF.deleteInherentTag(datasetUuid);
                    creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_PERF.newSystemTagCreator(datasetUuid);
                } else {
                    AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_EVAL.deleteInherentTag(datasetUuid);
                    creator = AISystemTags.DATA_SET_USAGE_SCENARIOS_MODEL_EVAL.newSystemTagCreator(datasetUuid);
                }
                // Both usage-scenario branches share this step: recreate is set on whichever
                // creator was chosen before create() runs.
                creator.recreate = true;
                creator.create();

                // Every dataset, OpenQA included, also gets a data-type tag, handled by the same
                // delete-then-recreate sequence.
                AISystemTags.DATA_SET_DATA_TYPE.deleteInherentTag(datasetUuid);
                creator = AISystemTags.DATA_SET_DATA_TYPE.newSystemTagCreator(datasetUuid);
                creator.recreate = true;
                // instantiateTag fills the tag from a one-entry map binding
                // DATA_SET_DATA_TYPE_TOKEN to DatasetDataType.Text.toString(), so every seeded
                // dataset gets the Text data type.
                creator.tag = AISystemTags.DATA_SET_DATA_TYPE.instantiateTag(CollectionDSL.map(CollectionDSL.e(AISystemTags.DATA_SET_DATA_TYPE_TOKEN, DatasetDataType.Text.toString())));
                creator.create();
            }

            // Adds one public share per resource for the fixed owner account, unless a matching
            // public share already exists, so repeated runs add no duplicates.
            private void shareToPublic(String resourceUuid, String resourceType) {
                // All three conditions must hold. A share of the same resource by another owner,
                // or one that is not public, does not count, and a new public share is still
                // added.
                if (q(SharedResourceVO.class)
                        .eq(SharedResourceVO_.ownerAccountUuid, "36c27e8ff05c4780bf6d2fa65700f22e")
                        .eq(SharedResourceVO_.resourceUuid, resourceUuid)
                        .eq(SharedResourceVO_.toPublic, true)
                        .isExists()) {
                    return;
                }

                SharedResourceVO svo = new SharedResourceVO();
                svo.setOwnerAccountUuid("36c27e8ff05c4780bf6d2fa65700f22e");
                // resourceType is the simple class name passed in from scripts(), which for these
                // calls is "DatasetVO".
                svo.setResourceType(resourceType);
                svo.setResourceUuid(resourceUuid);
                svo.setToPublic(true);
                persist(svo);
            }
        }.execute();
    }
}
